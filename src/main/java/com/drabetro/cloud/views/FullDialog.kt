/*
 * Shows one view in an animation_dialog-styled dialog stretched to the screen in both directions.
 */
package com.drabetro.cloud.views

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import yfdzb.ycnews.cn.R

/**
 * A dialog whose view fills the whole screen.
 */
class FullDialog(context: Context, view: View) : Dialog(context, R.style.animation_dialog) {

    init {
        setContentView(view)
        // Sized after the content is set, so the dialog spans the screen instead of wrapping the
        // view.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
