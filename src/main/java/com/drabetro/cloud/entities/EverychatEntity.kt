package com.drabetro.cloud.entities

/**
 * 每日一聊: one page of posts.
 */
class EverychatEntity {
    var list: List<RecommendItem> = ArrayList()
    var isNextpage = false
}
