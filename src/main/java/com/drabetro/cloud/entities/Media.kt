/*
 * Serializable record whose data defaults to a new MediaData, itself Serializable, and whose
 * strings default to empty.
 */
package com.drabetro.cloud.entities

import java.io.Serializable

data class Media (
        var `data`: MediaData? = MediaData(),
        var id: String? = "",
        var reportid: String? = "",
        var type: String? = ""
): Serializable
