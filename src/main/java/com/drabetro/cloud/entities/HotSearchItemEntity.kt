package com.drabetro.cloud.entities

/**
 * One hot-search row: a word or an article, by the tab's type.
 */
class HotSearchItemEntity {
    var type: String? = null
    var hotWord: String? = null
    var hotArticle: RecommendItem? = null
}
