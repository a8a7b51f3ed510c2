package com.drabetro.cloud.topic.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabetro.cloud.entities.VideoSelectEntity
import com.drabetro.cloud.utils.ScreenUtils
import yfdzb.ycnews.cn.R

class VideoSelectAdapter : BaseQuickAdapter<VideoSelectEntity, BaseViewHolder>(R.layout.video_select_item) {
    override fun convert(holder: BaseViewHolder, item: VideoSelectEntity) {
        val space = context.resources.getDimensionPixelSize(R.dimen.DIMEN_2DP)
        val layoutParams = holder.getView<RelativeLayout>(R.id.rl_video_select).layoutParams
        // Four cells per row; the last cell in a row has no right margin
        (layoutParams as GridLayoutManager.LayoutParams).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            // Cells are square: the screen width minus three gaps, split four ways. For example, 1080
            // and a 6 px gap give (1080 − 18) / 4 = 265.
            height = (ScreenUtils.getScreenWidth(context) - space * 3) / 4
            // Position 3 of each group of four is the last column. Dropping its right margin lets
            // four cells and three gaps fill the row.
            if (holder.adapterPosition % 4 == 3)
                setMargins(0, 0, 0, space)
            else
                setMargins(0, 0, space, space)
        }
        // Assigning the params back makes the view apply the changed size and margins.
        holder.getView<RelativeLayout>(R.id.rl_video_select).layoutParams = layoutParams
        // A shoot cell shows a fixed drawable and no selection marker. Other cells load item.path.
        if (item.isShoot) {
            // The corner radius reuses the same 2dp gap size.
            Glide.with(context).load(R.drawable.dwh_video_shoot).apply(RequestOptions.bitmapTransform(RoundedCorners(space))).into(holder.getView<ImageView>(R.id.iv_thumb))
            holder.getView<ImageView>(R.id.iv_sel_status).visibility = View.GONE
        } else {
            Glide.with(context).load(item.path).placeholder(R.drawable.dwh_pic_loading).apply(RequestOptions.bitmapTransform(RoundedCorners(space))).into(holder.getView<ImageView>(R.id.iv_thumb))
            holder.getView<ImageView>(R.id.iv_sel_status).visibility = View.VISIBLE
            // Cells are reused, so the mark is set from the item on every bind.
            holder.setImageResource(R.id.iv_sel_status, if (item.isCheck) R.drawable.dwh_sel else R.drawable.dwh_unsel)
        }
    }
}
