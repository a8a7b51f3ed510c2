package com.drabetro.cloud.views

import android.app.Dialog
import android.content.Context
import android.view.View
import yfdzb.ycnews.cn.R

/**
 * A dialog showing the given view in the middle of the screen, sized by the view.
 */
class CustomDialog(context: Context, view: View) : Dialog(context, R.style.animation_dialog) {

    init {
        setContentView(view)
    }
}
