package com.drabetro.cloud.helper

import android.app.Activity
import android.content.Intent
import com.drabetro.cloud.entities.NewsDetailEntity

/**
 * Shares an article through the system share sheet: its title as subject, title and link as text.
 */
object ShareHelper {

    @JvmStatic
    fun share(activity: Activity, entity: NewsDetailEntity) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, entity.title)
            putExtra(Intent.EXTRA_TEXT, listOfNotNull(entity.title, entity.share_url).joinToString("\n"))
        }
        activity.startActivity(Intent.createChooser(intent, "分享到"))
    }
}
