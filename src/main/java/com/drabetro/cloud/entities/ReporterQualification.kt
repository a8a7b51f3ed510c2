package com.drabetro.cloud.entities

/**
 *记者资格
 */
data class ReporterQualification(
        var is_reporter: Int = 0,
        var version: String? = null,
        ) {

}
