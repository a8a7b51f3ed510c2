package com.drabetro.cloud.entities

import java.io.Serializable

/**
 * 头条滚动: the slider's items and its turn time in seconds.
 */
class SlideNewsEntity : Serializable {
    var lists: List<NewItem>? = null
    var qtime = 0f
}
