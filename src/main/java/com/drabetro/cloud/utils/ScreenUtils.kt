/*
 * Reads the context's current display metrics on every call; nothing is cached.
 */
package com.drabetro.cloud.utils

import android.content.Context

/**
 * Size of the screen in pixels.
 */
object ScreenUtils {

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
