/*
 * Shows a caller-supplied view in a dialog styled with animation_dialog, pinned to the bottom edge
 * and sized to the screen width. The constructor calls initView, which sets the content, edits the
 * window attributes, optionally filters rendering through a paint, then assigns the attributes
 * back.
 */
package com.drabetro.cloud.views

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import com.drabetro.cloud.base.AppData
import com.drabetro.cloud.entities.StartEntity
import com.drabetro.cloud.utils.BinarizationUtils
import com.drabetro.cloud.utils.ScreenUtils
import yfdzb.ycnews.cn.R

class BottomInDialog(context: Context, view: View) :
    Dialog(context, R.style.animation_dialog) {

    init {
        this.initView(view)
    }

    private fun initView(view: View) {
        this.setContentView(view)
        val window: Window? = this.window
        val attributes: WindowManager.LayoutParams? = window?.attributes
        // Height follows the content view's measured height.
        attributes?.height = FrameLayout.LayoutParams.WRAP_CONTENT
        attributes?.width = ScreenUtils.getScreenWidth(context)
        attributes?.gravity = Gravity.BOTTOM

        // Render the dialog in black and white when the start config asks for it
        val startEntity: StartEntity? = AppData.getInstance().getStartEntity(context)
        if (null != startEntity && startEntity.blackwhite == 1 && window != null) {
            // A hardware layer on the decor view draws every child through this paint.
            window.decorView?.setLayerType(
                View.LAYER_TYPE_HARDWARE,
                BinarizationUtils.getBinarizationPaint()
            )
        }

        // Reassigning the edited attributes is what applies the new height, width and gravity to
        // the window.
        window?.attributes = attributes
    }
}
