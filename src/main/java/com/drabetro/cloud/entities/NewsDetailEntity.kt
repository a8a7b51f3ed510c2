package com.drabetro.cloud.entities

/**
 * 新闻详情: a post's detail, and the share data (title, summary, url, image) ShareHelper sends.
 */
class NewsDetailEntity {
    var title: String? = null
    var summary: String? = null
    var share_url: String? = null
    var share_image: String? = null
    var contentid: String? = null
    var siteid: String? = null
    @JvmField
    var appId = 0
    var digg = 0
    var comments = 0
    var user: Reporter? = null
    var videos: List<PostVideoEntity>? = null
}
