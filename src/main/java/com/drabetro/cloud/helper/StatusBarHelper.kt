package com.drabetro.cloud.helper

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager

/**
 * Status bar colour and text shade, and the status bar height.
 */
object StatusBarHelper {

    /**
     * Colours the status bar and picks dark or light text on it. With immersive the screen's
     * content is laid out under the status bar, and the caller pads its top bar by
     * getStatusBarHeight.
     */
    @JvmStatic
    @JvmOverloads
    fun setStatusBar(activity: Activity, color: Int, darkText: Boolean, immersive: Boolean = false) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (immersive) flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (darkText) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = flags
        window.statusBarColor = color
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
