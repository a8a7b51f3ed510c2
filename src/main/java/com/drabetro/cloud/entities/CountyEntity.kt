/*
 * Holds an optional Area list plus nullable nowarea and version strings.
 */
package com.drabetro.cloud.entities

data class CountyEntity (
        var area_list: ArrayList<Area>? = null,
        var nowarea: String? = null,
        var version: String? = null
)
