/*
 * Builds its children in code rather than from a layout: a 48 dp back button on the left, an 18 sp
 * black title centred in the bar, and a 48 dp search button aligned right that stays hidden until
 * setRightSearchMode.
 */
package com.drabetro.cloud.views

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import yfdzb.ycnews.cn.R

/**
 * Title bar: back (closes the screen), the title in the middle, and an optional search button
 * on the right.
 */
class TitleView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private val titleText = TextView(context)
    private val searchButton = ImageView(context)

    init {
        // 48 dp in pixels, for example 144 at density 3; both buttons are this square.
        val size = (48 * resources.displayMetrics.density).toInt()
        val back = ImageView(context)
        back.setImageResource(R.drawable.ct_back_new)
        back.scaleType = ImageView.ScaleType.CENTER
        // Closes only when the view's context is an Activity; in any other context the tap does
        // nothing.
        back.setOnClickListener { (context as? Activity)?.finish() }
        addView(back, LayoutParams(size, size))
        titleText.textSize = 18f
        titleText.setTextColor(Color.BLACK)
        // Centred in the whole bar, not just between the buttons.
        addView(titleText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { addRule(CENTER_IN_PARENT) })
        searchButton.setImageResource(android.R.drawable.ic_menu_search)
        searchButton.scaleType = ImageView.ScaleType.CENTER
        searchButton.visibility = GONE
        addView(searchButton, LayoutParams(size, size).apply { addRule(ALIGN_PARENT_RIGHT) })
    }

    /**
     * A null title clears the text.
     */
    fun setTitle(title: String?) {
        titleText.text = title
    }

    /**
     * Calling it again only replaces the listener.
     */
    fun setRightSearchMode(listener: View.OnClickListener) {
        searchButton.visibility = VISIBLE
        searchButton.setOnClickListener(listener)
    }
}
