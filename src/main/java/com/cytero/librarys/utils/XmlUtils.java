/*
 * Reads and writes typed values in the private preferences file "app_settings". Each getInstance
 * call builds a new wrapper over that same file, so any two instances see the same keys. Each read
 * returns defValue when the key is absent.
 */
package com.cytero.librarys.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings of the app, kept in one SharedPreferences file.
 */
public class XmlUtils {
    private final SharedPreferences preferences;

    private XmlUtils(Context context) {
        preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static XmlUtils getInstance(Context context) {
        return new XmlUtils(context);
    }

    public String getKeyStringValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getKeyIntValue(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getKeyBooleanValue(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * apply() writes to disk in the background, but a read made right afterwards already sees the
     * new value.
     */
    public void saveKey(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void saveKey(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
