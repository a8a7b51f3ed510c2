package com.drabetro.cloud.entities

import java.util.ArrayList

/**
 * 记者列表
 */
data class ReporterList(
        //记者列表
        var lists: ArrayList<Reporter>? = null,
        //记者总数
        var total: Int? = null,
        //版本
        var version: String? = null
) {
}
