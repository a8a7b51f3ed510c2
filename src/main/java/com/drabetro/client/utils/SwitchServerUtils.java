package com.drabetro.client.utils;

import android.content.Context;

import com.drabetro.client.config.APPConfig;

/**
 * The server domains in use. Each one is a stored setting in the SharedPreferences file
 * "server_switch": key "local_domain" (the API server, e.g. "http://127.0.0.1:8080"),
 * "upload_domain" (uploads) and "h5_domain" (H5 pages). A domain not set there is APPConfig's.
 */
public class SwitchServerUtils {
    public static final String PREFS_NAME = "server_switch";
    public static final String KEY_LOCAL_DOMAIN = "local_domain";
    public static final String KEY_UPLOAD_DOMAIN = "upload_domain";
    public static final String KEY_H5_DOMAIN = "h5_domain";

    public static String getLocalDomain(Context context) {
        return get(context, KEY_LOCAL_DOMAIN, APPConfig.LOCAL_DOMAIN);
    }

    public static String getUploadDomain(Context context) {
        return get(context, KEY_UPLOAD_DOMAIN, APPConfig.UPLOAD_DOMAIN);
    }

    public static String getH5Domain(Context context) {
        return get(context, KEY_H5_DOMAIN, APPConfig.H5_DOMAIN);
    }

    private static String get(Context context, String key, String fallback) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, fallback);
    }
}
