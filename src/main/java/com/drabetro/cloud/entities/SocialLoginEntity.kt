package com.drabetro.cloud.entities

/**
 * 会员信息: info is the member's account (credits, avatar thumb)
 */
class SocialLoginEntity {
    var info: Info? = null

    class Info {
        var credits: String? = null
        var thumb: String? = null
    }
}
