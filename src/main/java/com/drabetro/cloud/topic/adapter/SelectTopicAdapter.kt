/*
 * Binds a topic row for selection from the raw topic_count and num strings, with no number
 * formatting and no join button.
 */
package com.drabetro.cloud.topic.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabetro.cloud.entities.RecommendItem
import yfdzb.ycnews.cn.R

class SelectTopicAdapter : BaseQuickAdapter<RecommendItem, BaseViewHolder>(R.layout.item_select_topic) {

    override fun convert(holder: BaseViewHolder, item: RecommendItem) {
        val imageView = holder.getView<ImageView>(R.id.imageview)
        val titleTv = holder.getView<TextView>(R.id.title_tv)
        val desTv = holder.getView<TextView>(R.id.des_tv)
        titleTv.text = item.topic_name
        // The two strings are joined as they come, so "50" and "3" show as "50 3".
        desTv.text = item.topic_count + " " + item.num
        // The row is hidden when topic_count is null or empty, whatever num holds.
        if (TextUtils.isEmpty(item.topic_count))  desTv.visibility = View.GONE else desTv.visibility = View.VISIBLE
        Glide.with(context).load(item.thumb).placeholder(R.drawable.default_1_1_bg).into(imageView)
    }
}
