/*
 * Component data holding only an optional icon, which is null until set.
 */
package com.drabetro.cloud.entities

/**
 * 子组件
 */
class ChildComponentEntity {
    var icon: String? = null
}
