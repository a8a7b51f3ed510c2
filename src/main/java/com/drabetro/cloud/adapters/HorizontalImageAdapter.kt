/*
 * Binds each ChildComponentEntity to a cell that shows only its icon, loaded with no placeholder
 * or error image.
 */
package com.drabetro.cloud.adapters

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabetro.cloud.entities.ChildComponentEntity
import yfdzb.ycnews.cn.R

class HorizontalImageAdapter :
    BaseQuickAdapter<ChildComponentEntity, BaseViewHolder>(R.layout.item_horizontal_image) {
    override fun convert(holder: BaseViewHolder, item: ChildComponentEntity) {
        Glide.with(context).load(item.icon).into(holder.getView<ImageView>(R.id.iv_image))
    }
}
