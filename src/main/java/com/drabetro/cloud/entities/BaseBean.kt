/*
 * Open base class giving subclasses a success flag, false by default, and a msg string, empty by
 * default.
 */
package com.drabetro.cloud.entities

open class BaseBean {
    var success = false
    var msg = ""
}
