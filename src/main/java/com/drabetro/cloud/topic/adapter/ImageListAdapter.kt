/*
 * Binds ImageSelectEntity items to tiles of a four-column grid. Each tile's height is derived from
 * the screen width, and its margins leave a gap between columns but not after the last one. The
 * tick icon and thumbnail are reset on every bind, and the shoot tile shows a fixed drawable with
 * no tick icon.
 */
package com.drabetro.cloud.topic.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabetro.cloud.entities.ImageSelectEntity
import com.drabetro.cloud.utils.ScreenUtils
import yfdzb.ycnews.cn.R

class ImageListAdapter : BaseQuickAdapter<ImageSelectEntity, BaseViewHolder>(R.layout.image_select_item) {

    override fun convert(holder: BaseViewHolder, item: ImageSelectEntity) {

        //初始化配置RecyclerView的Item
        var padding = context.resources.getDimensionPixelSize(R.dimen.DIMEN_2DP)

        var rl= holder.getView<RelativeLayout>(R.id.rl_Image_select)
        var layoutParams = rl.layoutParams as GridLayoutManager.LayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Height is a quarter of the width left after three gaps, e.g. width 1080 and padding 4
        // give (1080 - 12) / 4 = 267.
        layoutParams.height = ((ScreenUtils.getScreenWidth(context) - padding * 3) / 4)

        // Index 3 of each row of four is the right-hand column, so it gets no right margin,
        // leaving exactly the three gaps subtracted above.
        if (holder.adapterPosition % 4 == 3) {
            //父布局
            layoutParams.setMargins(0, 0, 0, padding)
        } else {
            //父布局
            layoutParams.setMargins(0, 0, padding, padding)
        }
        holder.getView<RelativeLayout>(R.id.rl_Image_select).layoutParams = layoutParams

        if (item.isCheck) {
            // Both branches set the icon because recycled holders keep whatever image they showed
            // last.
            Glide.with(context).load(R.drawable.dwh_sel).into(holder.getView<ImageView>(R.id.iv_sel_status))
        } else {
            Glide.with(context).load(R.drawable.dwh_unsel).into(holder.getView<ImageView>(R.id.iv_sel_status))
        }

        if (item.isShoot) {
            //拍摄按钮
            Glide.with(context).load(R.drawable.dwh_video_shoot).apply(
                RequestOptions.bitmapTransform(
                    RoundedCorners(padding)
                )
            ).into(holder.getView<ImageView>(R.id.iv_thumb))
            holder.getView<ImageView>(R.id.iv_sel_status).visibility = View.GONE
        } else {
            //加载图片
            //难点:glide加载圆角及占位图处理
            Glide.with(context).load(item.path).placeholder(R.drawable.dwh_pic_loading).apply(
                RequestOptions.bitmapTransform(
                    RoundedCorners(padding)
                )
            ).into(holder.getView<ImageView>(R.id.iv_thumb))

            // Visibility is restored here because a holder may last have shown the shoot tile,
            // which hides the icon.
            holder.getView<ImageView>(R.id.iv_sel_status).visibility = View.VISIBLE

        }
    }
}
