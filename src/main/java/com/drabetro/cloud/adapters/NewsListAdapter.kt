/*
 * Holds its own mutable copy of the news items and draws each one as either a HomeSlideView (type
 * 1) or an item_news_list row (type 0). setList replaces the copy, appendToList adds to its end,
 * and clear empties it. Rows report taps with bindingAdapterPosition, which counts within this
 * adapter, so header rows in the list do not shift the reported index. Slider rows take their
 * touch handling from the item's own listener instead.
 */
package com.drabetro.cloud.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cytero.librarys.views.refresh.RecyclerItemClickHost
import com.cytero.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.views.HomeSlideView
import yfdzb.ycnews.cn.R

/**
 * News rows (title, time, thumb) for a RecyclerViewWithHeaderFooter. An item with appstyle
 * "slider" is shown as the headline slider of its slide entity. Taps report the position in
 * this adapter's list.
 */
class NewsListAdapter(private val context: Context, listView: RecyclerViewWithHeaderFooter?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), RecyclerItemClickHost {
    var list: MutableList<NewItem> = ArrayList()
        private set
    private var itemClickListener: RecyclerItemClickHost.OnItemClickListener? = null

    override fun setOnItemClickListener(listener: RecyclerItemClickHost.OnItemClickListener?) {
        itemClickListener = listener
    }

    fun setList(items: List<NewItem>) {
        // Copies items, so later changes to the caller's list do not reach the adapter;
        // appendToList then grows this copy.
        list = ArrayList(items)
        notifyDataSetChanged()
    }

    fun appendToList(items: List<NewItem>) {
        val start = list.size
        list.addAll(items)
        // E.g. 20 rows plus 10 new ones notifies only positions 20 to 29, so the rows already
        // shown keep their place.
        notifyItemRangeInserted(start, items.size)
    }

    fun clear() {
        list.clear()
        notifyDataSetChanged()
    }

    fun getDataSize() = list.size

    fun getItem(position: Int) = list[position]

    override fun getItemCount() = list.size

    /**
     * Anything but the exact string "slider", including null, is drawn as a plain row.
     */
    override fun getItemViewType(position: Int) = if (list[position].appstyle == "slider") 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == 1) HomeSlideView(context)
        else LayoutInflater.from(context).inflate(R.layout.item_news_list, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        val view = holder.itemView
        if (view is HomeSlideView) {
            view.bindSlideData(item.slider)
            view.setSingleTouchListener(item.listener)
            // Slider rows return early, so no row click listener is set on them.
            return
        }
        bindRow(view, item.title, item.thumb, item.published)
        // The position is read at tap time, so a row moved since binding reports its current
        // index, and NO_POSITION (-1) if it is being removed.
        view.setOnClickListener { itemClickListener?.itemClick(holder.bindingAdapterPosition, it) }
    }

    companion object {
        /** Fills a row of layout item_news_list. */
        fun bindRow(row: View, title: String?, thumb: String?, time: String?) {
            row.findViewById<TextView>(R.id.tv_title).text = title
            row.findViewById<TextView>(R.id.tv_time).text = time
            // The placeholder shows while the image loads, and also stays when thumb is null.
            Glide.with(row).load(thumb).placeholder(R.drawable.default_16_9_bg)
                .into(row.findViewById<ImageView>(R.id.iv_thumb))
        }
    }
}
