/*
 * Binds PlaceChooseEntity rows in two styles. The row flagged isShowLocation shows only the place
 * name, coloured by its check state, and hides the address line. Other rows show place and address
 * in the default colour. Every bind sets the check icon's visibility and the text colour again, so
 * recycled rows don't keep the previous item's look.
 */
package com.drabetro.cloud.topic.adapter

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabetro.cloud.entities.PlaceChooseEntity
import yfdzb.ycnews.cn.R

/**
 *
 * @Description: 选择位置适配器
 */
class PlaceChooseAdapter : BaseQuickAdapter<PlaceChooseEntity, BaseViewHolder>(R.layout.place_choose_item) {

    override fun convert(holder: BaseViewHolder, item: PlaceChooseEntity) {
        if (item.isShowLocation) {
            //当传入的地址为当前位置
            if (item.isCheck) {
                holder.getView<ImageView>(R.id.iv_select).visibility = View.VISIBLE
                holder.setTextColor(R.id.txt_place, ContextCompat.getColor(context, R.color.color_fe6406))
            } else {
                // INVISIBLE keeps the icon's space on this row, while other rows use GONE below.
                holder.getView<ImageView>(R.id.iv_select).visibility = View.INVISIBLE
                holder.setTextColor(R.id.txt_place, ContextCompat.getColor(context, R.color.color_292934))
            }
            holder.setText(R.id.txt_place, item.place)
            holder.setGone(R.id.txt_address, true)
        } else {
            if (item.isCheck) {
                holder.getView<ImageView>(R.id.iv_select).visibility = View.VISIBLE
            } else {
                holder.getView<ImageView>(R.id.iv_select).visibility = View.GONE
            }
            holder.setText(R.id.txt_place, item.place)
            holder.setText(R.id.txt_address, item.address)
            holder.setGone(R.id.txt_address, false)
            // The colour is reset because a recycled holder may have been a checked location row
            // in the highlight colour.
            holder.setTextColor(R.id.txt_place, ContextCompat.getColor(context, R.color.color_292934))
        }
    }
}
