package com.drabetro.cloud.entities

/**
 * 热搜榜: the header image and one HotSearchEntity per tab.
 */
class HotSearchWordEntity {
    var data: Data? = null

    class Data {
        var img_url: String? = null
        var search_hot_list: List<HotSearchEntity>? = null
    }
}
