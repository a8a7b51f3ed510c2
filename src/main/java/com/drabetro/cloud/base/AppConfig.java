package com.drabetro.cloud.base;

import android.os.Environment;

/**
 * Folders where the app keeps the pictures and videos it makes. Both paths end with a separator,
 * so a file name can be appended directly.
 */
public class AppConfig {
    public static final String IMAGE_FLODER_PATH =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/ycnews/";
    public static final String VIDEO_FLODER_PATH =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/ycnews/";
}
