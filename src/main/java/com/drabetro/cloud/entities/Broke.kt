/*
 * Defines a serializable data class for one list entry: nullable strings default to empty, the
 * audio, image and video flags default to false, and datas, reply and xiaobian_list start as new
 * Datas, Reply or an empty list.
 */
package com.drabetro.cloud.entities

import java.io.Serializable

/**
 * All parameters have defaults, so a no-argument constructor exists, and writing an instance with
 * Java serialization also needs the Datas, Reply and Reporter values to be serializable.
 */
data class Broke(
        var brand: String? = "",
        var location: String? = "",
        var audio: Boolean=false,
        var author: String? = "",
        var avatar: String? = "",
        var comments: String? = "",
        var datas: Datas? = Datas(),
        var digg: String? = "",
        var enable_anonymity: String? = "",
        var flag: String? = "",
        var image: Boolean=false,
        var published: String? = "",
        var pv: String? = "",
        var reply: Reply? = Reply(),
        var reporter_hand_status: String? = "",
        var reportid: String? = "",
        var status: String? = "",
        var thumb: String? = "",
        var title: String? = "",
        var type: String? = "",
        var video: Boolean = false,
        var xiaobian_list: List<Reporter>? = emptyList()
) : Serializable
