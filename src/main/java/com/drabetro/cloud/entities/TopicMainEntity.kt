package com.drabetro.cloud.entities

/**
 * 话题主页: the topic and one page of its posts.
 */
class TopicMainEntity {
    var topic: RecommendItem = RecommendItem()
    var list: List<RecommendItem> = ArrayList()
    var isNextpage = false
}
