/*
 * The outer class has no fields; the data lives in ListBean. ListBean and its video, user and
 * location beans are all Serializable, so a whole page fits into an Intent bundle.
 */
package com.drabetro.cloud.entities

import java.io.Serializable

/**
 * 短视频: ListBean is one video page of the vertical player, filled by its caller.
 */
class NewLiveLyEntity {

    class ListBean : Serializable {
        var id: String? = null
        /**
         * contentid is an Int here and comments a String, the reverse of NewItem's types, so
         * copying between the two needs conversion.
         */
        var contentid = 0
        var siteid: String? = null
        var appid = 0
        var title: String? = null
        var summary: String? = null
        var thumb: String? = null
        var published: String? = null
        var pv = 0
        var digg = 0
        var comments: String? = null
        var collections: String? = null
        var shares: String? = null
        /**
         * Kotlin names these getters isDigg(), isColl(), isFocus() and isIs_User(), and the
         * setters drop the "is".
         */
        var isDigg = false
        var isColl = false
        var isFocus = false
        var isIs_User = false
        var video: VideoBean? = null
        var user: UserBean? = null
        var location: LocationBean? = null

        class VideoBean : Serializable {
            var url: String? = null
            var duration: String? = null
            var vid: String? = null
        }

        class UserBean : Serializable {
            var id: String? = null
            var avatar: String? = null
        }

        class LocationBean : Serializable {
            var id: String? = null
            var place: String? = null
        }
    }
}
