/*
 * Pairs a nullable icon string with a nullable name, both null by default.
 */
package com.drabetro.cloud.entities

data class Area(
    var icon: String? = null,
    var name: String? = null
)
