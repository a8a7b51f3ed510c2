/*
 * Binds the recommendation-feed row for topics the user has added: a title, a topic-count line and
 * a strip of thumbnails in a FlowLayout. convert reads the RecommendItem, collects each data
 * entry's thumb in order for the FlowLayout, and wires the row's container to open the more-topics
 * screen or the login screen.
 */
package com.drabetro.cloud.providerhelper

import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.RecommendItem
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.topic.activity.TopicMoreActivity
import com.drabetro.cloud.views.FlowLayout

import yfdzb.ycnews.cn.R

class RecomdTopicAddedProvider : BaseItemProvider<RecommendItem>() {
    override val itemViewType: Int get() {
        return NewItem.RECOMD_TOPIC_ADDED
    }

    override val layoutId: Int get() {
        return R.layout.item_recom_added
    }

    override fun convert(helper: BaseViewHolder, item: RecommendItem) {
        var flowlayout = helper.getView<FlowLayout>(R.id.flowlayout)

        var titleView = helper.getView<TextView>(R.id.title_tv)

        var topicNumView = helper.getView<TextView>(R.id.topic_num_tv)

        titleView.setText(item.title)

        var items = item.data

        // Any positive record_count gives a count label, e.g. 3 gives "· 3个话题"; zero or a negative
        // value shows the fallback text instead.
        topicNumView.text = if(item.record_count > 0) "· ${item.record_count}个话题" else "· 还没加入话题，我好难过"

        // Thumbnails keep the order of item.data; empty data passes an empty list to setUrls.
        var thumbs = ArrayList<String>()

        items.forEach {
            thumbs.add(it.thumb)
        }

        flowlayout.setUrls(thumbs)

        // Login is checked when the row is tapped, not when it is bound, so logging in after the
        // bind takes effect without a rebind.
        helper.getView<LinearLayout>(R.id.myadded_topic_ll).setOnClickListener {
            if(AccountUtils.isLogin(context)) {
                val intent = Intent(context, TopicMoreActivity::class.java)
                // RecomdTopicProvider opens the same activity with "recommd_topic", so this value
                // is what tells the two entries apart.
                intent.putExtra("topic_type", "added_topic")
                context.startActivity(intent)
            }else {
                // The adapter's context must be an Activity here, or this cast throws.
                ActivityUtils.startLoginActivity(context as Activity,LoginType.TOPIC_SQUARE);
            }
        }

    }
}
