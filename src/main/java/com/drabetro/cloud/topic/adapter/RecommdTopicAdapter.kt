/*
 * Binds RecommendItem topics: thumbnail with a placeholder, name and a discussion count. The count
 * is formatted from the numeric string total by getReplyNumText and hidden when below 100.
 */
package com.drabetro.cloud.topic.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabetro.cloud.entities.RecommendItem
import yfdzb.ycnews.cn.R

class RecommdTopicAdapter : BaseQuickAdapter<RecommendItem, BaseViewHolder>(R.layout.item_topic) {
    /**
     * Example results: "99" gives "", "500" gives "讨论:500", exactly "10000" gives "讨论:10000", and
     * "25000" gives "讨论:2.50万" (2.5 with two decimals). A non-numeric string throws from toFloat.
     */
    private fun getReplyNumText(replyTotalNum: String): String {
        val replyTotal = replyTotalNum.toFloat()
        if (replyTotal < 100) {
            return ""
        } else if (replyTotal > 10000) {
            val result = replyTotal / 10000
            val num = String.format("%.2f", result)
            return "讨论:$num" + "万"
        } else {
            return "讨论:" + replyTotalNum
        }
    }

    override fun convert(holder: BaseViewHolder, item: RecommendItem) {
        Glide.with(context).load(item.thumb)
                .placeholder(R.drawable.default_topic_bg)
                .into(holder.getView<ImageView>(R.id.imagevew))

        val numberTv = holder.getView<TextView>(R.id.number_tv)
        val nameTv = holder.getView<TextView>(R.id.name_tv)
        val total = item.total;
        // 过滤讨论数小于100的
        numberTv.text = getReplyNumText(total)
        nameTv.text = "    "+item.topic_name

        val replyNumInt = total.toInt()

        // The hidden range matches the under-100 branch that returns empty text, so an empty label
        // is never left visible.
        if (replyNumInt < 100) {
            numberTv.visibility = View.GONE
        } else {
            numberTv.visibility = View.VISIBLE
        }

    }

}
