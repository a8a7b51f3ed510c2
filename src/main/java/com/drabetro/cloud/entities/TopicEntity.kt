package com.drabetro.cloud.entities

/**
 * One page of topics.
 */
class TopicEntity {
    var list: List<RecommendItem> = ArrayList()
    var isNextpage = false
}
