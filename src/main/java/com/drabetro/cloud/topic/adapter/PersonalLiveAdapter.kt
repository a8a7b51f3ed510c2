/*
 * Reuses the parent adapter's rows and binding and adds only its own listener interface, which
 * setOnItemClickListener wraps into the parent's listener type.
 */
package com.drabetro.cloud.topic.adapter

import android.content.Context
import android.view.View
import com.drabetro.cloud.entities.PersonalLiveEntity

/**
 * The member's own published items: the same rows as another member's.
 */
class PersonalLiveAdapter(context: Context, items: List<PersonalLiveEntity.ListBean>) : PersonalOtherLiveAdapter(context, items) {

    interface PersonalLiveItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * The parent keeps a single listener, so each call replaces the one set before.
     */
    fun setOnItemClickListener(listener: PersonalLiveItemClickListener) {
        setOnItemClickListener(object : PersonalOtherLiveItemClickListener {
            override fun onItemClick(view: View, position: Int) = listener.onItemClick(view, position)
        })
    }
}
