package com.drabetro.cloud.entities

/**
 * One page of news items.
 */
class NewsItemEntity {
    var lists: MutableList<NewItem>? = null
    var total = 0
    var isNextpage = false
}
