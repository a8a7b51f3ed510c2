package com.drabetro.cloud.entities

/**
 * One page of topic search results.
 */
class SearchTopicEntity {
    var list: List<RecommendItem> = ArrayList()
    var isNext_page = false
}
