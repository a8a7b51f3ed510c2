/*
 * Binds ImageSelectEntity items to tiles of a three-column publish grid, where the entry flagged
 * isAdd is the add button. That entry hides the delete icon and shows a fixed drawable. Other
 * entries show the delete icon and load their path, and a play overlay appears only for type
 * "video".
 */
package com.drabetro.cloud.topic.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabetro.cloud.entities.ImageSelectEntity
import com.drabetro.cloud.utils.ScreenUtils
import yfdzb.ycnews.cn.R

class ImagePublishAdapter : BaseQuickAdapter<ImageSelectEntity, BaseViewHolder>(R.layout.image_publish_item) {

    override fun convert(holder: BaseViewHolder, item: ImageSelectEntity) {

        val rlAddImage= holder.getView<RelativeLayout>(R.id.rl_add_image)
        var layoutParams = rlAddImage.layoutParams as GridLayoutManager.LayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Example: screen width 1080 with DIMEN_50DP resolving to 150 px gives (1080 - 150) / 3 =
        // 310.
        layoutParams.height = (ScreenUtils.getScreenWidth(context) - context.resources.getDimensionPixelSize(R.dimen.DIMEN_50DP)) / 3
        holder.getView<RelativeLayout>(R.id.rl_add_image).layoutParams = layoutParams

        //加载图片
        if (item.isAdd) {
            // setGone with true hides the view; the other branch sets it visible again for
            // recycled holders.
            holder.setGone(R.id.iv_del, true)
            Glide.with(context).load(R.drawable.dwh_pic_video).into(holder.getView<ImageView>(R.id.iv_add_image))
        } else {
            holder.setVisible(R.id.iv_del, true)
            Glide.with(context).load(item.path).into(holder.getView<ImageView>(R.id.iv_add_image))
        }

        // Any type other than exactly "video", including null, hides the play overlay.
        when (item.type) {
            "video" -> {
                holder.setGone(R.id.iv_play, false)
            }
            else ->{
                holder.setGone(R.id.iv_play, true)
            }
        }
    }
}
