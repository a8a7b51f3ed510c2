package com.drabetro.cloud.views

import android.content.Context
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.drabetro.cloud.adapters.BaseRecyclerAdapter
import com.drabetro.cloud.adapters.HomeSlideViewAdapter
import com.drabetro.cloud.entities.SlideNewsEntity
import com.drabetro.cloud.listener.OnSlideClickListener

/**
 * The home headline slider: full-width 16:9 pages of the slide items through HomeSlideViewAdapter,
 * each an image with its title over the bottom. It takes no room while there is no item.
 */
class HomeSlideView(context: Context) : BaseSlideNewsView(context) {
    private var slideClickListener: OnSlideClickListener? = null
    private val adapter = HomeSlideViewAdapter()

    init {
        val pager = ViewPager2(context)
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        adapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                slideClickListener?.onSlideClick(position)
            }
        }
        pager.adapter = adapter
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // No height without items, so an empty slider takes no room.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(if (adapter.itemCount == 0) 0 else width * 9 / 16, MeasureSpec.EXACTLY)
        )
    }

    override fun bindSlideData(slide: SlideNewsEntity?) {
        adapter.setList(context, slide?.lists ?: emptyList())
    }

    override fun setSingleTouchListener(clickListener: OnSlideClickListener?) {
        slideClickListener = clickListener
    }
}
