package com.drabetro.cloud.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Loads an image url into a view with Glide.
 */
object ImageLoader {
    @JvmStatic
    fun display(url: String?, imageView: ImageView, options: RequestOptions) {
        Glide.with(imageView).load(url).apply(options).into(imageView)
    }
}
