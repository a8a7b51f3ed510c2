package com.drabetro.cloud.entities

/**
 * 会员信息
 */
class SocialLoginEntity {
    var info: Info? = null

    class Info {
        var credits: String? = null
    }
}
