package com.drabetro.cloud.entities

import java.io.Serializable

/**
 * A channel (menu item); curTitle is the title a screen shows for it.
 */
class MenuChildEntity : Serializable {
    var menuid = 0
    var title: String? = null
    var curTitle: String? = null
}
