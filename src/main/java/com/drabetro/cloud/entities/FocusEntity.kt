/*
 * Follow state, where attentioned stays false unless the data sets it.
 */
package com.drabetro.cloud.entities

/**
 * 关注状态
 */
class FocusEntity {
    var attentioned = false
}
