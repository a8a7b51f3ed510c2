/*
 * Binds each Area to a grid cell with its icon and name, sizing the thumbnail so two cells fit
 * side by side at 16:9.
 */
package com.drabetro.cloud.adapters

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabetro.cloud.entities.Area
import com.google.android.material.imageview.ShapeableImageView
import com.drabetro.cloud.utils.ScreenUtils
import display.util.metrics.DisplayUtil
import yfdzb.ycnews.cn.R

class CountyAdapter : BaseQuickAdapter<Area, BaseViewHolder>(R.layout.county_item) {
    override fun convert(holder: BaseViewHolder, item: Area) {
        Glide.with(context).load(item.icon)
            .placeholder(R.drawable.county_16_9)
            .error(R.drawable.county_16_9).into(holder.getView<ImageView>(R.id.iv_county_thumb))

        holder.setText(R.id.txt_county_name, item.name)


        val thumbView = holder.getView<ShapeableImageView>(R.id.iv_county_thumb)

        val layoutParams = thumbView.layoutParams as ConstraintLayout.LayoutParams

        // The width is the screen minus 13 dp margins on both sides and a 14 dp gap, split in two:
        // a 1080 px screen at 3x density gives (1080 - 78 - 42) / 2 = 480 px.
        layoutParams.width = (ScreenUtils.getScreenWidth(context) - DisplayUtil.dp2px(context, 13f) * 2 - DisplayUtil.dp2px(context, 14f)) / 2

        // The height keeps 16:9, so 480 * 9 / 16 = 270 px.
        layoutParams.height = layoutParams.width * 9 / 16

    }
}
