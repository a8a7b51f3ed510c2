/*
 * Binds one social post into a list row: the author, the publish time and place, the text, a
 * gallery of up to three images or a video cover, the first topic, and either an audit label or a
 * follow button, followed by the post's comments. convert runs each time a row is bound, and rows
 * are recycled, so each section sets its visibility in every branch. Taps on the row open the
 * author's personal page, the post itself through LaunchAtyHelper, a TikTokVideoActivity built
 * from the post's video, or the topic page. The follow button sends a myFocus request and stores
 * the answer in the item, so later binds of the same item read the new state.
 */
package com.drabetro.cloud.providerhelper

import android.app.Activity
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.entities.FocusEntity
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.NewLiveLyEntity
import com.drabetro.cloud.entities.RecommendItem
import com.drabetro.cloud.helper.LaunchAtyHelper
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.topic.activity.PersonalCenterActivity
import com.drabetro.cloud.topic.activity.TikTokVideoActivity
import com.drabetro.cloud.topic.activity.TopicMainActivity
import com.drabetro.cloud.views.RoundImageView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cytero.librarys.utils.ToastUtilss

import yfdzb.ycnews.cn.R

/**
 * fullScreen is fixed for each provider instance and is used only to choose which row layout gets
 * inflated.
 */
class EveryChatProvider(private val fullScreen: Boolean) : BaseItemProvider<RecommendItem>() {
    /**
     * The three audit helpers each set a fixed label and a colour from resources on the given
     * TextView; convert picks one of them from item.status.
     */
    private fun noPassAuditState(textView: TextView) {
        textView.text = "未通过"
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_ff3b30))
    }

    private fun passAuditState(textView: TextView) {
        textView.text = "审核通过"
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_fe6406))
    }

    private fun waitAuditState(textView: TextView) {
        textView.text = "待审核"
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e93))
    }

    /**
     * BaseProviderMultiAdapter sends this provider the rows whose getItemType returns this value.
     */
    override val itemViewType: Int get() {
        return NewItem.EVERYCHAT
    }

    override val layoutId: Int get() {
        return if (fullScreen) R.layout.item_everychat_activity else R.layout.item_everychat
    }

    /**
     * Views are looked up on every bind rather than cached, because the holder may have shown a
     * different item last time.
     */
    override fun convert(helper: BaseViewHolder, item: RecommendItem) {
        val profieRv = helper.getView<RoundImageView>(R.id.profie_rv)
        val nameTv = helper.getView<TextView>(R.id.name_tv)
        val desTv = helper.getView<TextView>(R.id.des_tv)
        val titleTv = helper.getView<TextView>(R.id.title)
        val videoRv = helper.getView<RoundImageView>(R.id.video_rv)
        val videoDurationTv = helper.getView<TextView>(R.id.video_duration_tv)
        val videoRl = helper.getView<RelativeLayout>(R.id.video_rl)
        val imagesLl = helper.getView<LinearLayout>(R.id.images_ll)
        val imageview1 = helper.getView<RoundImageView>(R.id.imageview1)
        val imageview2 = helper.getView<RoundImageView>(R.id.imageview2)
        val imageview3 = helper.getView<RoundImageView>(R.id.imageview3)
        val imagesizeTv = helper.getView<TextView>(R.id.imagesize_tv)
        val imageview3Rl = helper.getView<RelativeLayout>(R.id.imageview3_rl)
        val topicLl = helper.getView<LinearLayout>(R.id.topic_ll)
        val topicNameTv = helper.getView<TextView>(R.id.topic_name_tv)
        val attentionTv = helper.getView<TextView>(R.id.attention_tv)
        val replyLl = helper.getView<LinearLayout>(R.id.reply_ll)
        val hotTv = helper.getView<TextView>(R.id.hot_tv)
        val stateTv = helper.getView<TextView>(R.id.state_tv)
        val rootLl = helper.getView<LinearLayout>(R.id.root_ll)
        val userRl = helper.getView<RelativeLayout>(R.id.user_rl)
        // Opens the author's personal page, passing the author's id under the key member_id.
        userRl?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(context, PersonalCenterActivity::class.java)
                intent.putExtra("member_id", item.user?.id)
                context.startActivity(intent)
            }
        })
        rootLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The cast requires the adapter's context to be an Activity and throws if it is
                // not.
                LaunchAtyHelper.startActivity(context as Activity, item)
            }
        })
        Glide.with(context).load(item.user?.avatar).placeholder(R.drawable.default_avatar)
            .into(profieRv)
        nameTv.text = item.user?.nickname
        // With an empty or missing place only the publish time is shown; otherwise the time and
        // the place are joined by a middle dot.
        if (TextUtils.isEmpty(item.location?.place)) {
            desTv.text = item.published
        } else {
            desTv.text = "${item.published} · ${item.location?.place}"
        }
        // The six leading spaces are added only when the hot label is visible, so the title text
        // moves along with that label.
        if (item.isIshot) {
            hotTv.visibility = View.VISIBLE
            titleTv?.text = "      " + item.detail
        } else {
            hotTv.visibility = View.GONE
            titleTv?.text = item.detail
        }
        // The title is hidden when detail is null, empty or only whitespace, even though its text
        // was set above.
        titleTv.visibility =
            if (item.detail.isNullOrEmpty() || item.detail.isNullOrBlank()) View.GONE else View.VISIBLE
        // A null gallery and an empty gallery both hide the whole image strip.
        if (item.gallery != null) {
            //图片
            when (item.gallery.size) {
                0 -> {
                    imagesLl.visibility = View.GONE
                }
                // INVISIBLE, unlike GONE, keeps the space of the unused image views in the layout.
                1 -> {
                    Glide.with(context).load(item.gallery.get(0)?.url).placeholder(R.drawable.default_1_1_bg)
                        .into(imageview1)
                    imagesLl.visibility = View.VISIBLE
                    imageview1.visibility = View.VISIBLE
                    imageview2.visibility = View.INVISIBLE
                    imageview3.visibility = View.INVISIBLE
                    imageview3Rl.visibility = View.INVISIBLE
                }
                2 -> {
                    Glide.with(context).load(item.gallery.get(0)?.url).placeholder(R.drawable.default_1_1_bg)
                        .into(imageview1)
                    Glide.with(context).load(item.gallery.get(1)?.url).placeholder(R.drawable.default_1_1_bg)
                        .into(imageview2)
                    imagesLl.visibility = View.VISIBLE
                    imageview1.visibility = View.VISIBLE
                    imageview2.visibility = View.VISIBLE
                    imageview3.visibility = View.INVISIBLE
                    imageview3Rl.visibility = View.INVISIBLE
                }
                else -> {
                    // Any gallery with three or more entries shows only its first three images.
                    Glide.with(context).load(item.gallery.get(0)?.url).placeholder(R.drawable.default_1_1_bg)
                        .into(imageview1)
                    Glide.with(context).load(item.gallery.get(1)?.url).placeholder(R.drawable.default_1_1_bg)
                        .into(imageview2)
                    Glide.with(context).load(item.gallery.get(2)?.url).placeholder(R.drawable.default_1_1_bg)
                        .into(imageview3)
                    // The counter shows gallery_count, not the list length, so a list of 3 images
                    // with gallery_count 9 shows "9".
                    imagesizeTv.text = item.gallery_count.toString()
                    imagesLl.visibility = View.VISIBLE
                    imageview1.visibility = View.VISIBLE
                    imageview2.visibility = View.VISIBLE
                    imageview3.visibility = View.VISIBLE
                    imageview3Rl.visibility = View.VISIBLE
                }
            }
        } else {
            imagesLl.visibility = View.GONE
        }
        // The video block appears only when there is a video object with a non-empty vid; having a
        // thumbnail alone is not enough.
        if (item.video != null && !TextUtils.isEmpty(item.video?.vid)) {
            Glide.with(context).load(item.video?.thumb).placeholder(R.drawable.default_vertical_bg)
                .into(videoRv)
            videoDurationTv.text = item.video?.duration
            videoRl.visibility = View.VISIBLE
            videoRl.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The post is copied into the entity type that TikTokVideoActivity reads from
                    // its "list" extra, so the video screen gets its url, duration and vid, the
                    // author's id and avatar, the place, and the post's own id, siteid and appid.
                    val listBean = NewLiveLyEntity.ListBean()
                    val videoBean = NewLiveLyEntity.ListBean.VideoBean()
                    videoBean.url = item.video?.url
                    videoBean.duration = item.video?.duration
                    videoBean.vid = item.video?.vid
                    listBean.video = videoBean
                    val userBean = NewLiveLyEntity.ListBean.UserBean()
                    userBean.id = item.user?.id
                    userBean.avatar = item.user?.avatar
                    listBean.user = userBean
                    val locationBean = NewLiveLyEntity.ListBean.LocationBean()
                    listBean.id = item.user?.id
                    locationBean.place = item.location?.place
                    listBean.location = locationBean
                    listBean.id = item.id
                    listBean.siteid = item.siteid
                    listBean.appid = item.appid
                    // isPost true and flag "0" are sent together with the built entity as fixed
                    // extras.
                    context.startActivity(
                        Intent(context, TikTokVideoActivity::class.java)
                            .putExtra("list", listBean).putExtra("isPost", true)
                            .putExtra("flag", "0")
                    )
                }
            })
        } else {
            videoRl.visibility = View.GONE
        }
        // Only the first topic is shown and linked, even when the post has several.
        if (item.topic != null && item.topic.size > 0) {
            val topic = item.topic.get(0)
            topicNameTv.text = topic?.topic_name
            topicLl.visibility = View.VISIBLE
            topicLl.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The click opens the topic page for topic_id, using the topic captured during
                    // this bind.
                    val intent = Intent(context, TopicMainActivity::class.java)
                    intent.putExtra("topic_id", topic?.topicid)
                    context.startActivity(intent)
                }
            })
        } else {
            topicLl.visibility = View.GONE
            // The listener is cleared so a recycled row with an empty or missing topic list keeps
            // no link to an earlier item's topic.
            topicLl.setOnClickListener(null)
        }
        //关注逻辑
        if (!TextUtils.isEmpty(item.status)) {
            // A non-empty status means the post is the user's own submission, so the audit label
            // takes the place of the follow button.
            attentionTv.visibility = View.GONE
            stateTv.visibility = View.VISIBLE
            // "0" means waiting, "1" passed and "-1" rejected, and any other non-empty value is
            // shown as passed.
            when (item.status) {
                "0" -> {
                    waitAuditState(stateTv)
                }
                "1" -> {
                    passAuditState(stateTv)
                }
                "-1" -> {
                    noPassAuditState(stateTv)
                }
                else -> {
                    passAuditState(stateTv)

                }
            }
        } else {
            stateTv.visibility = View.GONE
            // With no status, the follow button is hidden on the user's own posts and on authors
            // already followed, and shown in every other case.
            if (AccountUtils.getMemberId(context).equals(item.user?.id)) {
                attentionTv.visibility = View.GONE
            } else {
                if (item.isAttentioned) {
                    attentionTv.visibility = View.GONE
                } else {
                    attentionTv.visibility = View.VISIBLE
                }
            }
        }
        // The item the button shows now; a follow answer that comes back after the row was
        // rebound to another item leaves the button alone.
        attentionTv.tag = item
        attentionTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only a logged-in user sends the follow request, from the current member to the
                // post's author.
                if (AccountUtils.isLogin(context)) {
                    CTMediaCloudRequest.getInstance().myFocus(
                        AccountUtils.getMemberId(context),
                        item.user.id,
                        FocusEntity::class.java,
                        object : CmsSubscriber<FocusEntity>(this@EveryChatProvider.context) {
                            override fun onSuccess(focusEntity: FocusEntity) {
                                // The result is written back to the item, so a later bind of the
                                // same item hides the button through isAttentioned.
                                item.isAttentioned = focusEntity.attentioned
                                // A reply with attentioned false changes only the stored flag; the
                                // button stays and no toast is shown.
                                if (focusEntity.attentioned) {
                                    if (attentionTv.tag === item) attentionTv.visibility = View.GONE
                                    ToastUtilss.toastText(this@EveryChatProvider.context, "关注成功")
                                }

                            }

                            override fun onFailure(errStr: String) {
                                // The error text from the request is shown to the user as it is.
                                ToastUtilss.toastText(this@EveryChatProvider.context, errStr)
                            }
                        })
                } else {
                    // A user who is not logged in is sent to login, and the context must be an
                    // Activity for this cast.
                    ActivityUtils.startLoginActivity(context as Activity, LoginType.TOPIC_SQUARE)
                }
            }
        })
        //回复逻辑
        replyLl?.removeAllViews()
        // removeAllViews above clears the rows left from the previous item; a null or empty
        // comment list then hides the block.
        if (item.focus_comments != null) {
            if (item.focus_comments.size > 0) {
                replyLl.visibility = View.VISIBLE
                // Every comment gets its own inflated row, so a list of 5 comments adds 5 rows.
                for (comment in item.focus_comments) {
                    val replyView = LayoutInflater.from(context)
                        .inflate(R.layout.item_reply, null, false) as LinearLayout
                    val words = replyView.findViewById<TextView>(R.id.content_tv)

                    // A non-zero reply_id renders as "user 回复 to_user: content", and zero renders
                    // as a plain comment "user：content".
                    if (comment?.reply_id != 0) {
                        //回复
                        words?.text = Html.fromHtml("<font color=\"#292934\">${comment.user?.nickname} " + "</font><font color=\"#8E8E93\">" + "回复 " + "</font><font color=\"#292934\"> " + "${comment.to_user?.nickname}: " + "</font><font color=\"#8E8E93\"> " + "${comment.content} " + "</font>")
                    } else {
                        //评论
                        words?.text =
                            Html.fromHtml("<font color=\"#292934\">${comment.user?.nickname}" + " </font> " + "<font color=\"#8E8E93\">" + "：${comment.content} " + "</font>")
                    }
                    replyLl.addView(replyView)
                }
                // With more than 3 comments, a "view all" row showing the full count is appended
                // after all the comment rows, so 5 comments give 6 rows.
                if (item.focus_comments.size > 3) {
                    //查看全部
                    val moreView = LayoutInflater.from(context)
                        .inflate(R.layout.item_reply, null, false) as LinearLayout
                    val words = moreView.findViewById<TextView>(R.id.content_tv)
                    words?.text =
                        Html.fromHtml("<font color=\"#292934\">查看全部${item.focus_comments.size}条回复</font>" + "<font color=\"#8E8E93\"> " + "></font>")
                    replyLl.addView(moreView)
                }
            } else {
                replyLl.visibility = View.GONE
            }
        } else {
            replyLl.visibility = View.GONE
        }
    }
}
