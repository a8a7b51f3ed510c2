package com.drabetro.cloud.entities

import java.io.Serializable

/**
 * One hot-search tab: type "1" lists hot words (wordcensor), type "2" hot articles (data).
 */
class HotSearchEntity : Serializable {
    var type: String? = null
    var name: String? = null
    var wordcensor: List<String> = ArrayList()
    var data: List<RecommendItem> = ArrayList()
}
