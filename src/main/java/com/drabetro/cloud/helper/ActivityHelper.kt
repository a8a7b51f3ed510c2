/*
 * Starts two screens from a caller activity by building explicit intents and passing their data as
 * extras, with nothing kept between calls.
 */
package com.drabetro.cloud.helper

import android.app.Activity
import android.content.Intent
import com.drabetro.cloud.activities.ContainerAty
import com.drabetro.cloud.activities.ReporterHomePageAty
import com.drabetro.cloud.entities.Reporter

/**
 * 页面跳转管理
 */
class ActivityHelper {
    companion object {

        /**
         * 跳转爆料主页
         */
        fun startBrokeHomepageAty(activity: Activity) {
            activity.startActivity(Intent(activity, ContainerAty::class.java).apply {
                // This method always sends the integer 1 under "fragment_type"; the key and value
                // must match what ContainerAty reads.
                putExtra("fragment_type", 1)
            })
        }

        /**
         * 跳转记者首页
         * @param reporter 记者信息
         */
        fun startReporterHomepageAty(activity: Activity, reporter: Reporter = Reporter()) {
            activity.startActivity(Intent(activity, ReporterHomePageAty::class.java).apply {
                // Without an argument a freshly built Reporter is sent, so the extra is never
                // missing.
                putExtra("reporter", reporter)
            })
        }
    }
}
