/*
 * Debounces view clicks by keeping the delay and the time of the last click in the view's own
 * tags, so each view carries its own state. A click runs its block only when at least the delay
 * has passed since the previous click. Without a stored delay the value is -1, so clicks are not
 * held back; clickWithTrigger or withTrigger sets it.
 */
package com.drabetro.cloud.utils

import android.view.View

fun <T : View> T.click(block: T.() -> Unit) = setOnClickListener {
    if (clickEnable()) {
        block(it as T)
    }
}

private fun <T : View> T.clickEnable(): Boolean {
    val currentTime = System.currentTimeMillis()
    // The stored time moves on every click, accepted or not: with delay 800 and the last click at
    // 1000, a click at 1500 is dropped and a click at 2000 is dropped too.
    val flag = currentTime - getTriggerLastTime() >= getTriggerDelay()
    setTriggerLastTime(currentTime)
    return flag
}


fun <T : View> T.clickWithTrigger(time: Long = 800, block: T.() -> Unit) {
    setTriggerDelay(time)
    setOnClickListener {
        if (clickEnable()) {
            block(it as T)
        }
    }
}

// View tag key holding the click delay
private const val ID_TRIGGER_DELAY = 1123461123L

private fun <T : View> T.getTriggerDelay(): Long {
    return if (getTag(ID_TRIGGER_DELAY.toInt()) != null) {
        getTag(ID_TRIGGER_DELAY.toInt()) as Long
    } else -1
}

// View tag key holding the time of the last accepted click
private const val ID_TRIGGER_LAST_TIME = 1123460103L

private fun <T : View> T.getTriggerLastTime(): Long {
    return if (getTag(ID_TRIGGER_LAST_TIME.toInt()) != null) {
        getTag(ID_TRIGGER_LAST_TIME.toInt()) as Long
    } else 0
}

private fun <T : View> T.setTriggerDelay(time: Long) {
    setTag(ID_TRIGGER_DELAY.toInt(), time)
}

private fun <T : View> T.setTriggerLastTime(time: Long) {
    setTag(ID_TRIGGER_LAST_TIME.toInt(), time)
}


fun <T : View> T.withTrigger(delay: Long = 800): T {
    setTriggerDelay(delay)
    return this
}
