package com.drabetro.cloud.helper

import android.content.Context
import app.core.common.zan.ZanCallback
import app.core.common.zan.ZanRecordManager
import com.drabetro.cloud.entities.ZanData

object ZanHelper {

    /** Whether this device has liked the content with this id on this site. */
    @JvmStatic
    fun isZanned(context: Context, callback: ZanCallback<ZanData>, id: String, siteId: String?): Boolean =
        ZanRecordManager.getInstance(context).isZanned(callback, id, siteId)
}
