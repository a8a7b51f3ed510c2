/*
 * Holds one short video's ids, title, summary and video address, its digg, comments, collections,
 * shares and pv counts, share link and image, and its author.
 */
package com.drabetro.cloud.entities

/**
 * 短视频详情
 */
class ShortVideoDetailEntity {
    var contentid: String? = null
    var siteid: String? = null
    var appid = 0
    var title: String? = null
    var summary: String? = null
    var video: String? = null
    var digg = 0
    var comments = 0
    var collections = 0
    var shares = 0
    var pv = 0
    var share_url: String? = null
    var share_image: String? = null
    var authorinfo: Reporter? = null
}
