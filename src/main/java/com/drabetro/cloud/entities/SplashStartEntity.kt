package com.drabetro.cloud.entities

/**
 * 启动配置: the share page domain.
 */
class SplashStartEntity {
    var config: Config? = null

    class Config {
        var domain: Domain? = null
    }

    class Domain {
        var url: String? = null
    }
}
