package com.cytero.librarys.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import com.drabetro.cloud.base.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

object ImageLoaderUtil {

    /**
     * Writes the bitmap as AppConfig.IMAGE_FLODER_PATH + name + ".png", off the main thread, and
     * adds it to the media store so the gallery shows it.
     */
    suspend fun saveBitmapToFile(context: Context, bitmap: Bitmap?, name: String) {
        val file = File(AppConfig.IMAGE_FLODER_PATH, "$name.png")
        withContext(Dispatchers.IO) {
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap?.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        MediaScannerConnection.scanFile(context, arrayOf(file.path), null, null)
    }
}
