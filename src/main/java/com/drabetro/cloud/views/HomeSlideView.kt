package com.drabetro.cloud.views

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.SlideNewsEntity
import com.drabetro.cloud.listener.OnSlideClickListener
import yfdzb.ycnews.cn.R

/**
 * The home headline slider: full-width 16:9 pages of the slide items, each an image with its
 * title over the bottom. It takes no room while there is no item.
 */
class HomeSlideView(context: Context) : BaseSlideNewsView(context) {
    private val items = ArrayList<NewItem>()
    private var slideClickListener: OnSlideClickListener? = null
    private val pager = ViewPager2(context)

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = items.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val page = FrameLayout(context)
                page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                val image = ImageView(context)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                page.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                val title = TextView(context)
                title.setTextColor(Color.WHITE)
                title.setBackgroundColor(0x66000000)
                title.setPadding(24, 12, 24, 12)
                title.maxLines = 1
                page.addView(title, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
                return object : RecyclerView.ViewHolder(page) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val page = holder.itemView as FrameLayout
                (page.getChildAt(1) as TextView).text = items[position].title
                Glide.with(page).load(items[position].thumb).placeholder(R.drawable.default_16_9_bg)
                    .into(page.getChildAt(0) as ImageView)
                page.setOnClickListener { slideClickListener?.onSlideClick(holder.bindingAdapterPosition) }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // No height without items, so an empty slider takes no room.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(if (items.isEmpty()) 0 else width * 9 / 16, MeasureSpec.EXACTLY)
        )
    }

    override fun bindSlideData(slide: SlideNewsEntity?) {
        items.clear()
        slide?.lists?.let { items.addAll(it) }
        pager.adapter?.notifyDataSetChanged()
    }

    override fun setSingleTouchListener(clickListener: OnSlideClickListener?) {
        slideClickListener = clickListener
    }
}
