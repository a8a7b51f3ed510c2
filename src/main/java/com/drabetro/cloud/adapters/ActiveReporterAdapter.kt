/*
 * Binds each Reporter to a row showing its thumb image as an avatar and its nickname as the name.
 */
package com.drabetro.cloud.adapters

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabetro.cloud.entities.Reporter
import yfdzb.ycnews.cn.R

class ActiveReporterAdapter :
    BaseQuickAdapter<Reporter, BaseViewHolder>(R.layout.active_reporter_item) {
    override fun convert(holder: BaseViewHolder, item: Reporter) {
        // The default avatar shows both while the image loads and when it fails.
        Glide.with(context).load(item.thumb).error(R.drawable.reporter_avatar_default)
            .placeholder(R.drawable.reporter_avatar_default).into(holder.getView<ImageView>(R.id.iv_avatar))
        holder.setText(R.id.txt_name, item.nickname)
    }
}
