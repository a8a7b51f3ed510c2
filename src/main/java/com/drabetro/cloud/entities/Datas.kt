/*
 * Serializable holder of text, media and audio; each defaults to empty but accepts null.
 */
package com.drabetro.cloud.entities

import java.io.Serializable

data class Datas (
        var text: String?="",
        var media: List<Media>? = emptyList(),
        var audio: List<Audio>? = emptyList()
): Serializable
