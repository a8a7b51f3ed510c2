/*
 * Binds the recommended-topics feed row: a title, a horizontal list of topics and a "more" entry.
 * convert hides the row when the topic list is empty and otherwise makes it visible. It then sets
 * up the inner RecyclerView and passes it the current topics on every bind. Tapping a topic opens
 * TopicMainActivity with that topic's id. The "more" entry opens TopicMoreActivity for a logged-in
 * user and the login screen otherwise.
 */
package com.drabetro.cloud.providerhelper

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.RecommendItem
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.topic.activity.TopicMainActivity
import com.drabetro.cloud.topic.activity.TopicMoreActivity
import com.drabetro.cloud.topic.adapter.RecommdTopicAdapter
import com.drabetro.cloud.views.ListItemDecoration

import yfdzb.ycnews.cn.R

class RecomdTopicProvider : BaseItemProvider<RecommendItem>() {

    override val itemViewType: Int get() {
        return NewItem.RECOMD_TOPIC
    }

    override val layoutId: Int get() {
        return R.layout.item_recom_topic
    }

    override fun convert(helper: BaseViewHolder, item: RecommendItem) {
        val moreView = helper.getView<RelativeLayout>(R.id.recommd_more)

        var items = item.data

        // An empty list gets zero height as well as GONE, so the row takes no space in the outer
        // list.
        if (items.isEmpty()) {
            // The holder's own params object is changed and then assigned back, so the view
            // requests a new layout with the new height.
            val layoutParams: ViewGroup.LayoutParams = helper.itemView.layoutParams
            layoutParams.height = 0
            helper.itemView.layoutParams = layoutParams
            helper.itemView.visibility = View.GONE
        } else {
            // A reused holder may have been collapsed for an empty list, so the row is restored.
            val layoutParams: ViewGroup.LayoutParams = helper.itemView.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            helper.itemView.layoutParams = layoutParams
            helper.itemView.visibility = View.VISIBLE
        }


        var recyclerview = helper.getView<RecyclerView>(R.id.recommd_rv)
        var titleView = helper.getView<TextView>(R.id.title_tv)
        titleView.setText(item.title)

        // A recycled holder keeps its inner RecyclerView, so a layout manager is created only the
        // first time.
        if (recyclerview.layoutManager == null) {
            recyclerview.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        // Decoration, adapter and click listeners are attached only on the first bind of this
        // view, because addItemDecoration adds another decoration on every call. The topics are
        // set on every bind, below.
        if (recyclerview.adapter == null) {

            val adapter = RecommdTopicAdapter()
            recyclerview.addItemDecoration(ListItemDecoration(context))
            recyclerview.adapter = adapter

            adapter.setOnItemClickListener { adapter, view, position ->
                val intent = Intent(context, TopicMainActivity::class.java)
                // position indexes the inner adapter's current data, which the latest setList
                // replaced, so a tap always resolves to a topic from the latest bind; its entries
                // must be RecommendItem for this cast.
                val recomdItem = adapter.data[position] as RecommendItem
                intent.putExtra("topic_id", recomdItem.topicid)
                context.startActivity(intent)
            }


            // Being set once is enough because this listener reads nothing from the bound item.
            moreView.setOnClickListener {
                if(AccountUtils.isLogin(context))
                {
                    val intent = Intent(context, TopicMoreActivity::class.java)
                    intent.putExtra("topic_type", "recommd_topic")
                    context.startActivity(intent)
                }else
                {
                    // The adapter's context must be an Activity, or this cast throws.
                    ActivityUtils.startLoginActivity(context as Activity,LoginType.TOPIC_SQUARE);
                }
            }
        }
        (recyclerview.adapter as RecommdTopicAdapter).setList(items)

    }


}
