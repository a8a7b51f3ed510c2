package com.drabetro.cloud.entities

import java.io.Serializable

/**
 * A local image (or, in the post grid, a video or the "add" placeholder).
 */
class ImageSelectEntity : Serializable {
    var name: String? = null
    var size = 0L
    var path: String? = null
    var type: String? = null
    var isAdd = false
    var isCheck = false
    var isShoot = false
}
