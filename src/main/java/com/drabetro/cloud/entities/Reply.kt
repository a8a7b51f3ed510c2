package com.drabetro.cloud.entities

import java.io.Serializable

/**
 * 纠错纠纷回复
 */
data class Reply(var message: String? = null,
                 var replied: String? = null,
                 var reportid: String? = null,
                 var status: String? = null) : Serializable
