/*
 * Binds each menu item to a rounded tab label whose colours show whether it is checked.
 */
package com.drabetro.cloud.adapters

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabetro.cloud.broken.entities.BrokeMenuEntity
import com.flyco.roundview.RoundTextView
import yfdzb.ycnews.cn.R

class BrokeTabAdapter :
    BaseQuickAdapter<BrokeMenuEntity.BrokeMenuItem, BaseViewHolder>(R.layout.broke_tab_layout) {

    override fun convert(holder: BaseViewHolder, item: BrokeMenuEntity.BrokeMenuItem) {
        holder.setText(R.id.txt_tab_name, item.name)

        val textView = holder.getView<RoundTextView>(R.id.txt_tab_name)
        // Only 0 counts as unchecked; any other value, negatives included, takes the checked
        // branch.
        if (item.isCheck == 0) {
            val delegate = textView.delegate
            // When unchecked, the same f8f8f8 colour goes to both delegate setters, with 222222
            // text.
            delegate.a(ContextCompat.getColor(context, R.color.color_f8f8f8))
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_222222))
            val delegate1 = textView.delegate
            delegate1.d(ContextCompat.getColor(context, R.color.color_f8f8f8))

        } else {
            val delegate = textView.delegate
            // When checked, FFF2F2 and FFD4D5 go to the two delegate setters, so they differ here,
            // with B7271B text.
            delegate.a(ContextCompat.getColor(context, R.color.color_FFF2F2))
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_B7271B))
            val delegate1 = textView.delegate
            delegate1.d(ContextCompat.getColor(context, R.color.color_FFD4D5))
        }
    }
}
