/*
 * Binds a topic row for selection, with a title, a thumbnail and a description made of the
 * formatted discussion and member counts, and no join button.
 */
package com.drabetro.cloud.topic.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabetro.cloud.entities.RecommendItem
import yfdzb.ycnews.cn.R

class SelectSearchTopicAdapter : BaseQuickAdapter<RecommendItem, BaseViewHolder>(R.layout.item_select_topic) {
    /**
     * Follows the same rule as the search list: under 100 is empty, over 10000 is shown in tens of
     * thousands with two decimals, and the string must parse as a number.
     */
    private fun getJoinedText(num: String) =
            when {
                num.toFloat() < 100 -> ""
                num.toFloat() > 10000 -> "${String.format("%.2f", num.toFloat() / 10000)}万人加入"
                else -> "${num}人加入"
            }

    private fun getDiscussText(topic_count: String) =
            when {
                topic_count.toFloat() < 100 -> ""
                topic_count.toFloat() > 10000 -> "${String.format("%.2f", topic_count.toFloat() / 10000)}万讨论"
                else -> "${topic_count}讨论"
            }

    override fun convert(holder: BaseViewHolder, item: RecommendItem) {
        val imageView = holder.getView<ImageView>(R.id.imageview)
        val titleTv = holder.getView<TextView>(R.id.title_tv)
        val desTv = holder.getView<TextView>(R.id.des_tv)

        titleTv.text = item.topic_name
        // The description stays visible even when both labels are empty, which leaves a single
        // space.
        desTv.text = getDiscussText(item.topic_count) + " " + getJoinedText(item.num)
        Glide.with(context).load(item.thumb).placeholder(R.drawable.default_1_1_bg).into(imageView)
    }
}
