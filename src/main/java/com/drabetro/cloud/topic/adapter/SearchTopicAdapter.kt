/*
 * Binds each RecommendItem into a topic row with a name, a thumbnail, a description built from the
 * discussion and member counts, and a join button. The two text helpers turn the counts into short
 * labels, and every bind styles the button from the item's join flag. A tap sends a signed-out
 * user to login; otherwise it calls the join request. On success the returned flag is stored on
 * the item, and the button is restyled only if its tag still holds that item.
 */
package com.drabetro.cloud.topic.adapter

import android.app.Activity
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

class SearchTopicAdapter() : BaseQuickAdapter<RecommendItem, BaseViewHolder>(R.layout.item_topic_sq) {


    /**
     * num must parse as a number, or toFloat throws. Below 100 gives an empty label, and above
     * 10000 is shown in units of ten thousand with two decimals, so 12345 gives 1.23 plus the
     * suffix. Exactly 10000 falls to the plain branch.
     */
    private fun getJoinedText(num: String) =
            when {
                num.toFloat() < 100 -> ""
                num.toFloat() > 10000 -> "${String.format("%.2f", num.toFloat() / 10000)}万人加入"
                else -> "${num}人加入"
            }

    /**
     * Uses the same thresholds as getJoinedText: 99 gives an empty label, 250 gives the raw string
     * plus the suffix, and 25000 gives 2.50 with the ten-thousand suffix.
     */
    private fun getDiscussText(topic_count: String) =
            when {
                topic_count.toFloat() < 100 -> ""
                topic_count.toFloat() > 10000 -> "${String.format("%.2f", topic_count.toFloat() / 10000)}万讨论"
                else -> "${topic_count}讨论"
            }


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
        desTv.text = getDiscussText(item.topic_count) + " " + getJoinedText(item.num)
        // The row is hidden only for the exact string "0". Counts from 1 to 99 still show the row,
        // holding just the joined label or a lone space.
        if ("0" == item.topic_count)  desTv.visibility = View.GONE else desTv.visibility = View.VISIBLE
        Glide.with(context).load(item.thumb).placeholder(R.drawable.default_1_1_bg).into(imageView)
        // Every bind sets the style from the item, since a reused row may still carry the previous
        // topic's look.
        if (item.isIs_join) joinedStyle(joinTv) else joinStyle(joinTv)
        // The topic the button shows now; a join answer that comes back after the row was rebound
        // to another topic does not restyle it.
        joinTv.tag = item
        joinTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (!AccountUtils.isLogin(context)) {
                    // The context is cast to Activity, so the adapter must be attached to an
                    // Activity context.
                    ActivityUtils.startLoginActivity(context as Activity, LoginType.TOPIC_SQUARE)
                } else {
                    CTMediaCloudRequest.getInstance().requestJoinTopic(
                            AccountUtils.getMemberId(context),
                            item.topicid.toString(),
                            JoinTopicEntity::class.java,
                            object :
                                    CmsSubscriber<JoinTopicEntity>(context) {
                                override fun onFailure(errStr: String) {
                                    ToastUtilss.toastText(context,errStr)
                                }

                                override fun onSuccess(entity: JoinTopicEntity) {
                                    // The flag is stored first, so a later rebind of this item
                                    // shows the server's answer even if the button now shows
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
