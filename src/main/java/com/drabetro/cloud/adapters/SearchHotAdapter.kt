/*
 * Renders each hot-search entry as a plain, padded text row built in code, with no layout file.
 * setDatas replaces the whole list and redraws every row, so callers pass the full list rather
 * than appending to it.
 */
package com.drabetro.cloud.adapters

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.entities.HotSearchItemEntity
import com.drabetro.cloud.helper.LaunchAtyHelper

/**
 * Ranked rows of a hot-search tab: a hot word, or a hot article that opens its detail page.
 */
class SearchHotAdapter(private val context: Context, private var datas: MutableList<HotSearchItemEntity>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun setDatas(datas: MutableList<HotSearchItemEntity>) {
        this.datas = datas
        notifyDataSetChanged()
    }

    override fun getItemCount() = datas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = TextView(context)
        // This converts 12 dp to pixels; on a screen with density 3.0 it gives 36 px on every
        // side.
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        row.setPadding(padding, padding, padding, padding)
        row.textSize = 15f
        row.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = datas[position]
        // Type "2" shows the article's title and any other type shows the hot word. Position 0 is
        // labelled "1", so the ranking reads from 1.
        val article = item.hotArticle
        (holder.itemView as TextView).text = "${position + 1}  ${if (item.type == "2") article?.title else item.hotWord}"
        // The tap opens the article only when hotArticle is set, whatever the row's type. The cast
        // means the adapter must be built with an Activity.
        holder.itemView.setOnClickListener { if (article != null) LaunchAtyHelper.startActivity(context as Activity, article) }
    }
}
