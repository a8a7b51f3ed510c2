package com.drabetro.cloud.entities

import java.io.Serializable

/**
 * A local video, or the leading "shoot" cell.
 */
class VideoSelectEntity : Serializable {
    var name: String? = null
    var duration = 0L
    var size = 0L
    var path: String? = null
    var isCheck = false
    var isShoot = false
}
