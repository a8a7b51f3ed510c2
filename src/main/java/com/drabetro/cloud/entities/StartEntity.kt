package com.drabetro.cloud.entities

/**
 * 启动配置: blackwhite 1 turns the app grey.
 */
class StartEntity {
    var blackwhite = 0
}
