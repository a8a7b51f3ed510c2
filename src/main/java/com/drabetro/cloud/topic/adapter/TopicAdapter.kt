/*
 * Binds each RecommendItem into a topic row with a join button, showing the raw count strings
 * rather than formatted labels. The button style follows the item's join flag on every bind. A tap
 * sends a signed-out user to the login screen; otherwise it sends the join request. On success it
 * writes the returned flag onto the item, shows a toast, and restyles the button only when its tag
 * still points at that item.
 */
package com.drabetro.cloud.topic.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.entities.JoinTopicEntity
import com.drabetro.cloud.entities.RecommendItem
import com.drabetro.cloud.listener.LoginType
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cytero.librarys.utils.ToastUtilss
import yfdzb.ycnews.cn.R

class TopicAdapter : BaseQuickAdapter<RecommendItem, BaseViewHolder>(R.layout.item_topic_sq) {


    /**
     * This is the style for a topic not yet joined, and joinedStyle is its counterpart. Both
     * overwrite the background, colour and text, so a reused button keeps nothing from its last
     * topic.
     */
    fun joinStyle(textView: TextView) {
        textView.setBackgroundResource(R.drawable.bg_join_topic)
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_fe6406))
        textView.text = "加入"
    }

    fun joinedStyle(textView: TextView) {
        textView.setBackgroundResource(R.drawable.bg_joined_topic)
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e93))
        textView.text = "已加入"
    }

    override fun convert(holder: BaseViewHolder, item: RecommendItem) {
        val imageView = holder.getView<ImageView>(R.id.imageview)
        val joinTv = holder.getView<TextView>(R.id.join_tv)
        val titleTv = holder.getView<TextView>(R.id.title_tv)
        val desTv = holder.getView<TextView>(R.id.des_tv)
        titleTv.text = item.topic_name
        // Visibility depends only on topic_count being null or empty; num alone never keeps the
        // row shown.
        if (TextUtils.isEmpty(item.topic_count))  desTv.visibility = View.GONE else desTv.visibility = View.VISIBLE
        desTv.text = item.topic_count + " " + item.num
        Glide.with(context).load(item.thumb).placeholder(R.drawable.default_1_1_bg).into(imageView)
        if (item.isIs_join) joinedStyle(joinTv) else joinStyle(joinTv)
        // The topic the button shows now; a join answer that comes back after the row was rebound
        // to another topic does not restyle it.
        joinTv.tag = item
        // The listener captures this bind's item, and each bind replaces the previous listener, so
        // a tap acts on the topic bound last.
        joinTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (!AccountUtils.isLogin(context)) {
                    ActivityUtils.startLoginActivity(context as Activity, LoginType.TOPIC_SQUARE)
                } else {
                    // Whether the topic ends up joined or left is decided by the is_join flag in
                    // the answer, not by the button's current style.
                    CTMediaCloudRequest.getInstance().requestJoinTopic(
                            AccountUtils.getMemberId(context),
                            item.topicid.toString(),
                            JoinTopicEntity::class.java,
                            object :
                                    CmsSubscriber<JoinTopicEntity>(context) {
                                override fun onFailure(errStr: String) {
                                    ToastUtilss.toastText(context, errStr)
                                }

                                override fun onSuccess(entity: JoinTopicEntity) {
                                    // The flag is written before the tag check, so the item keeps
                                    // the server state even when its row has been reused for
                                    // another topic.
                                    item.isIs_join = entity.is_join
                                    if (entity.is_join) {
                                        if (view?.tag === item) joinedStyle(view as TextView)
                                        ToastUtilss.toastText(context, "加入成功")
                                    } else {
                                        ToastUtilss.toastText(context, "取消成功")
                                        if (view?.tag === item) joinStyle(view as TextView)
                                    }
                                }
                            })
                }
            }
        })
    }


}
