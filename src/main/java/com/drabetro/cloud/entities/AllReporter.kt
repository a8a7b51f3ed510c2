/*
 * Holds nullable Reporter and Group lists plus a version string, all null by default.
 */
package com.drabetro.cloud.entities

data class AllReporter(
    var follow: ArrayList<Reporter>? = null,
    var group: ArrayList<Group>? = null,
    var version: String? = null
)
