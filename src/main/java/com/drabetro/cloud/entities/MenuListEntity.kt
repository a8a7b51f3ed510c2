package com.drabetro.cloud.entities

/**
 * A channel's news page: the news list, its headline slider, and the offset paging.
 */
class MenuListEntity {
    var list: NewsItemEntity? = null
    var slide: SlideNewsEntity? = null
    var offset = 0
    var total = 0
}
