package com.drabetro.cloud.base

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import yfdzb.ycnews.cn.R

/**
 * Glide options of the list images.
 */
object ImageOptionsUtils {
    /** Cropped to the view, corners rounded by radius px, the 16:9 placeholder while loading or on failure. */
    @JvmStatic
    fun getListOptions(radius: Int): RequestOptions = RequestOptions()
        .transform(CenterCrop(), RoundedCorners(radius))
        .placeholder(R.drawable.default_16_9_bg)
        .error(R.drawable.default_16_9_bg)
}
