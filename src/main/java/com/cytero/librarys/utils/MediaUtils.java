package com.cytero.librarys.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.drabetro.client.config.APPConfig;
import com.drabetro.cloud.base.AppConfig;

import java.io.File;

public class MediaUtils {

    /**
     * Opens the system camera to record a video (or take a photo) into the app's video (or
     * picture) folder under fileName; the caller gets requestCode back in onActivityResult.
     */
    public static void startCamera(Activity activity, int requestCode, String fileName, boolean isVideo) {
        File file = new File(isVideo ? AppConfig.VIDEO_FLODER_PATH : AppConfig.IMAGE_FLODER_PATH, fileName);
        file.getParentFile().mkdirs();
        Uri uri = FileProvider.getUriForFile(activity, APPConfig.FILE_PROVIDER, file);
        Intent intent = new Intent(isVideo ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
