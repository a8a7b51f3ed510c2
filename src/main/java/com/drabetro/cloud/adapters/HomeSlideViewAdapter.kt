/*
 * Binds NewItem entries from the inherited mList to slide cards, each with a title in the shared
 * typeface and a thumbnail loaded through ImageLoader.
 */
package com.drabetro.cloud.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.FontUtils
import com.drabetro.cloud.utils.ImageLoader
import yfdzb.ycnews.cn.R

class HomeSlideViewAdapter : BaseRecyclerAdapter<NewItem>() {
    override fun onBindViewHolder(holder: BaseRecyclerAdapter.RecyclerViewHolder, position: Int) {
        val item: NewItem? = mList[position]
        // Null entries and holders of any other type are left unbound.
        if (item == null || holder !is ItemViewHolder) {
            return

        }
        holder.fiveSlideTitle.typeface = FontUtils.getTypeface(mContext)
        holder.fiveSlideTitle.text = item.title
        ImageLoader.display(
            item.thumb, holder.fiveSlideImage,
            ImageOptionsUtils.getListOptions(15)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerAdapter.RecyclerViewHolder {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself; the
        // click listener is handed to the holder.
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.cjy_home_slide_view_item, parent, false)
        return ItemViewHolder(
            view,
            onItemClickListener
        )
    }
}
