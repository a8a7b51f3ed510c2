/*
 * Serializable set of six nullable string fields, each defaulting to an empty string rather than
 * null.
 */
package com.drabetro.cloud.entities

import java.io.Serializable

data class AudioData(
    var id: String? = "",
    var playtime: String? = "",
    var reportid: String? = "",
    var transcode: String? = "",
    var url: String? = "",
    var vid: String? = ""
) : Serializable
