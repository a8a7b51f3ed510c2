/*
 * Serializable bundle of twelve nullable fields, all defaulting to null, used as the data payload
 * of Media.
 */
package com.drabetro.cloud.entities

import java.io.Serializable

/**
 * Thumb must also be Serializable, or serializing a non-null thumb will fail.
 */
data class MediaData (
        var file_identifier: String? = null,
        var id: String? = null,
        var playtime: String? = null,
        var reportid: String? = null,
        var thumb: Thumb? = null,
        var thumb_height: Int? = null,
        var thumb_url: String? = null,
        var thumb_width: Int? = null,
        var transcode: String? = null,
        var url: String? = null,
        var version: String? = null,
        var vid: String? = null
): Serializable
