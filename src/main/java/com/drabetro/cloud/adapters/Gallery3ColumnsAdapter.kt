/*
 * Binds each Media item to a gallery grid cell. The cell height is a third of the usable screen
 * width, and the thumbnail URL is taken from one of two places in the item's data.
 */
package com.drabetro.cloud.adapters

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabetro.cloud.entities.Media
import com.drabetro.cloud.utils.ScreenUtils
import net.lucode.hackware.magicindicator.buildins.UIUtil
import yfdzb.ycnews.cn.R

class Gallery3ColumnsAdapter :
    BaseQuickAdapter<Media, BaseViewHolder>(R.layout.gallery_item) {

    override fun convert(holder: BaseViewHolder, item: Media) {
        val layoutParams = holder.getView<RelativeLayout>(R.id.rl_gallery).layoutParams as GridLayoutManager.LayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The height is the screen width minus 40 dp, divided by three. At 3x density that is
        // (1080 - 120) / 3 = 320 px, while the width fills the column.
        layoutParams.height = (ScreenUtils.getScreenWidth(context) - UIUtil.dip2px(context, 40.0)) / 3

        holder.getView<RelativeLayout>(R.id.rl_gallery).layoutParams = layoutParams

        var thumbUrl = ""
        val data = item.data
        // The direct thumb_url wins; the nested thumb.thumb_url is tried only when it is null or
        // empty.
        if (data != null && !data.thumb_url.isNullOrEmpty()) {
            thumbUrl = data.thumb_url.toString()
        }
        if (TextUtils.isEmpty(thumbUrl)) {
            if (item.data?.thumb?.thumb_url != null) {
                thumbUrl = item.data?.thumb?.thumb_url.toString()
            }
        }
        // gallery_placeholder is shown while the image loads.
        Glide.with(context).load(thumbUrl).placeholder(R.drawable.gallery_placeholder)
            .into(holder.getView<ImageView>(R.id.iv_gallery))
    }
}
