/*
 * Wraps one page of Broke entries with paging fields, all nullable and defaulted.
 */
package com.drabetro.cloud.entities

data class BrokeList(
        var lastupdate: Int? = 0,
        var list: List<Broke>? = emptyList(),
        var nextpage: Boolean? = false,
        var total: Int? = 0,
        var version: String? = ""
)
