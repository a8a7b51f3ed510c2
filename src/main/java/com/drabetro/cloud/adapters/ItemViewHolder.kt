/*
 * Holds the image and title views of a home slide card. When created, it sizes the image once to
 * the full screen width at 16:9.
 */
package com.drabetro.cloud.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drabetro.cloud.utils.ScreenUtils
import yfdzb.ycnews.cn.R

class ItemViewHolder(view: View, onItemClickListener: BaseRecyclerAdapter.OnItemClickListener?) :
    BaseRecyclerAdapter.RecyclerViewHolder(view, onItemClickListener) {
    var fiveSlideImage: ImageView
    var fiveSlideTitle: TextView

    init {

        fiveSlideImage = view.findViewById(R.id.five_slide_image)
        fiveSlideTitle = view.findViewById(R.id.five_slide_title)

        val screenWidth = ScreenUtils.getScreenWidth(view.context)
        // Multiplying first keeps the fraction to the end: 1080 * 9 / 16 = 607 px.
        val imageHeight = screenWidth * 9 / 16
        var layoutParams = fiveSlideImage.layoutParams
        // A view without layout parameters gets new ones with the same size.
        if (layoutParams == null) {
            layoutParams = ViewGroup.LayoutParams(screenWidth, imageHeight)
        }
        layoutParams.width = screenWidth
        layoutParams.height = imageHeight
        fiveSlideImage.layoutParams = layoutParams
    }
}
