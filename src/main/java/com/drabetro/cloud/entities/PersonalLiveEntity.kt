package com.drabetro.cloud.entities

/**
 * One page of the member's own posts; a row has the same fields as another member's
 * (PersonalOtherLiveEntity.ListDTO).
 */
class PersonalLiveEntity {
    var isNextpage = false
    var list: List<ListBean> = ArrayList()

    class ListBean : PersonalOtherLiveEntity.ListDTO()
}
