package com.drabetro.cloud.listener

/**
 * Tap on a page of the headline slider.
 */
interface OnSlideClickListener {
    fun onSlideClick(position: Int)
}
