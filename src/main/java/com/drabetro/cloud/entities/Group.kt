/*
 * Pairs a named Reporter list with selected, the only non-nullable property, starting false.
 */
package com.drabetro.cloud.entities

data class Group (
        var data: List<Reporter>? = null,
        var name: String? = null,
        var selected: Boolean = false
)
