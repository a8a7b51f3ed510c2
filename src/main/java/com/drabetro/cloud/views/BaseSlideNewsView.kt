package com.drabetro.cloud.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.drabetro.cloud.entities.SlideNewsEntity
import com.drabetro.cloud.listener.OnSlideClickListener

/**
 * A slider of headline news: shows a slide entity's items, and tells a tap on one by its index.
 */
abstract class BaseSlideNewsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    abstract fun bindSlideData(slide: SlideNewsEntity?)

    abstract fun setSingleTouchListener(clickListener: OnSlideClickListener?)
}
