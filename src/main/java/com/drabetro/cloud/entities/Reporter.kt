package com.drabetro.cloud.entities

import java.io.Serializable
import java.util.ArrayList

/**
 * 记者用户
 */

data class Reporter(var accid: String? = null,
                    var token: String? = null,
                    var group_id: String? = null,
                    var id: String? = null,
                    var nickname: String? = null,
                    var profile: String? = null,
                    var thumb: String? = null,
                    var email: String? = null,
                    var mobile: String? = null,
                    var recommend: String? = null,
                    var memberid: String? = null,
                    var siteid: String? = null,
                    var access_time: String? = null,
                    var total_pv: Int? = 0,
                    var total_digg: Int? = 0,
                    var total_follow: String? = null,
                    var is_follow: Boolean = false,
                    var label: ArrayList<String>? = null) : Serializable
