/*
 * Shows a caller-supplied view in a dialog styled with animation_dialog, then widens its window to
 * full screen width, wraps height to the content and centers it.
 */
package com.drabetro.cloud.views

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.drabetro.cloud.utils.ScreenUtils

import yfdzb.ycnews.cn.R

class CenterInDialog(context: Context, view: View) : Dialog(context, R.style.animation_dialog) {

    init {
        initView(view = view)
    }

    private fun initView(view: View) {
        setContentView(view)
        val window = window
        val lp = window?.attributes
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp?.width = ScreenUtils.getScreenWidth(context)
        lp?.gravity = Gravity.CENTER
        // Assigning the edited attributes back is what applies them; with no window nothing
        // changes.
        window?.attributes = lp
    }
}
