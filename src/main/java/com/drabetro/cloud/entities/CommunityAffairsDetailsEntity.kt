/*
 * A post detail: a share link plus nested body text, both nullable.
 */
package com.drabetro.cloud.entities

/**
 * 社区帖子详情
 */
class CommunityAffairsDetailsEntity {
    var share_url: String? = null
    var content: Content? = null

    class Content {
        var content: String? = null
    }
}
