package com.drabetro.cloud.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

abstract class ThrottleFirstClick : OnItemClickListener {
    /**
     * Starting at 1 lets the first click through. The state is per instance, so one listener
     * shared by several adapters throttles them together.
     */
    private var lastClickTime = 1L
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val currentTime = System.currentTimeMillis()
        // Only pass on clicks that come at least one second after the last one passed on
        if (currentTime - lastClickTime >= 1000) {
            lastClickTime = currentTime
            onThrottleFirstClick(adapter, view, position)
        }
    }

    abstract fun onThrottleFirstClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int)
}
