package com.drabetro.cloud.entities

/**
 *	请求结果
 */
data class RequestResult(
        var message: String? = null) {

}
