package com.drabetro.cloud.topic.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.adapters.NewsListAdapter
import com.drabetro.cloud.entities.PersonalLiveEntity
import yfdzb.ycnews.cn.R

/**
 * The member's own published items: title, thumb and time per row.
 */
class PersonalLiveAdapter(private val context: Context, private val items: List<PersonalLiveEntity.ListBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var itemClickListener: PersonalLiveItemClickListener? = null

    interface PersonalLiveItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: PersonalLiveItemClickListener) {
        itemClickListener = listener
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news_list, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        NewsListAdapter.bindRow(holder.itemView, item.title, item.thumb, item.published)
        holder.itemView.setOnClickListener { itemClickListener?.onItemClick(it, holder.bindingAdapterPosition) }
    }
}
