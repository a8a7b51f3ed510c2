/*
 * Wraps an optional DynamicSubList and version string, both defaulting to null.
 */
package com.drabetro.cloud.entities

data class DynamicList (
        var list: DynamicSubList?=null,
        var version: String?=null
)
