package com.drabetro.cloud.helper

import android.content.Context
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber

object CollectHelper {

    /** Adds the item to the signed-in member's collection; the subscriber gets the answer. */
    @JvmStatic
    fun collect(context: Context, newItem: NewItem, subscriber: CmsSubscriber<*>) {
        CTMediaCloudRequest.getInstance().addCollected(AccountUtils.getMemberId(context), newItem.siteid,
            newItem.appid, newItem.contentid, subscriber)
    }
}
