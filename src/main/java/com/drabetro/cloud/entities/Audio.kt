/*
 * Serializable holder of an AudioData, itself Serializable, plus id, reportid and type strings
 * that default to empty.
 */
package com.drabetro.cloud.entities

import java.io.Serializable

data class Audio(
    var data: AudioData? = AudioData(),
    var id: String? = "",
    var reportid: String? = "",
    var type: String? = ""
) : Serializable
