/*
 * Binds each item's title, thumb and published time into an item_news_list row through
 * NewsListAdapter.bindRow. A tap on a row reports the row's view and index to the one listener set
 * through setOnItemClickListener.
 */
package com.drabetro.cloud.topic.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.adapters.NewsListAdapter
import com.drabetro.cloud.entities.PersonalOtherLiveEntity
import yfdzb.ycnews.cn.R

/**
 * Another member's published items: title, thumb and time per row.
 */
open class PersonalOtherLiveAdapter(private val context: Context, private val items: List<PersonalOtherLiveEntity.ListDTO>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until set; taps before then do nothing.
     */
    private var itemClickListener: PersonalOtherLiveItemClickListener? = null

    interface PersonalOtherLiveItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: PersonalOtherLiveItemClickListener) {
        itemClickListener = listener
    }

    override fun getItemCount() = items.size

    /**
     * An anonymous holder is enough, since binding only touches itemView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news_list, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        NewsListAdapter.bindRow(holder.itemView, item.title, item.thumb, item.published)
        // The index is read at tap time from bindingAdapterPosition, so a row that has moved since
        // binding reports where it is now, not where it was bound.
        holder.itemView.setOnClickListener { itemClickListener?.onItemClick(it, holder.bindingAdapterPosition) }
    }
}
