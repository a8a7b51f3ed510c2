package com.drabetro.cloud.entities

import java.util.ArrayList

/**
 *记者主页基本信息
 */
data class ReporterContent(
        //该头条总条数
        var total: Int = 0,
        //是否还有更多的
        var hasmore: Boolean = false,
        //具体数据
        var data: ArrayList<NewItem>? = null) {

}
