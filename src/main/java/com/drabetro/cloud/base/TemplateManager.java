package com.drabetro.cloud.base;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version information the app sends with its requests.
 */
public class TemplateManager {

    /** The app's version name, which the server reads as the client API version. */
    public static String getApiVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
