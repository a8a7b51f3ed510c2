/*
 * Serializable community record whose ids, names and address fields are mutable, plus three flags
 * that start false.
 */
package com.drabetro.cloud.entities

import java.io.Serializable

class Community : BaseBean(), Serializable {

    var community_village_id: Int = 0
    var id: Int = 0
    var status: Int = 0
    var name: String = ""
    var address: String = ""
    var thumb: String = ""
    var first_letter: String = ""


    var isAdd = false

    var isChoose = false

    var isDelayRefresh = false
}
