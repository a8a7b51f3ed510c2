/*
 * Holds an article and the account that posted it as nested plain classes; Java callers reach
 * videos and video as fields rather than through getters.
 */
package com.drabetro.cloud.officialaccount.entity

/**
 * 公众号文章详情: the article and its account.
 */
class PlatformNewsEntity {
    var content: Content? = null
    var account: Account? = null

    class Content {
        var contentId: String? = null
        var title: String? = null
        var digg: String? = null
        var praise = 0
        var shareurl: String? = null
        var shareimg: String? = null
        @JvmField
        var videos: List<Video>? = null
    }

    class Video {
        @JvmField
        var video: String? = null
    }

    class Account {
        var accountId: String? = null
        var avatar: String? = null
    }
}
