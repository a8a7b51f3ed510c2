package com.drabetro.cloud.entities

/**
 * A like kept in the local like record.
 */
data class ZanData(var contentid: String?, var memberid: String?, var siteid: String?)
