/*
 * Shows one topic: a collapsing header with the topic's image, name, counts and join button above
 * a list of posts fetched twenty per page. The refresh layout drives loadData through onRefresh
 * and onLoadMore. Each response fills the header and share data only on page 1, then replaces or
 * appends the list and advances page. The page counter and the loading view's busy flag decide
 * together whether a result replaces or extends the list and whether a new request is dropped. The
 * join and publish buttons do nothing until the first page has stored topicEntity.
 */
package com.drabetro.cloud.topic.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseActivityKt
import com.drabetro.cloud.entities.JoinTopicEntity
import com.drabetro.cloud.entities.NewsDetailEntity
import com.drabetro.cloud.entities.TopicMainEntity
import com.drabetro.cloud.helper.ShareHelper
import com.drabetro.cloud.helper.StatusBarHelper
import com.drabetro.cloud.listener.AppBarStateChangeListener
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.providerhelper.NewsAdapter
import com.drabetro.cloud.views.LoadingView
import com.drabetro.cloud.widget.BlurTransformation
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cytero.librarys.utils.ToastUtilss
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_topic_main.*

import pub.devrel.easypermissions.EasyPermissions

/**
 * loadData sends topicId as it was read from the launching intent in initData, together with the
 * logged-in member id.
 */
class TopicMainActivity: BaseActivityKt(), OnRefreshLoadMoreListener {
    companion object {
        /**
         * initData reads this extra through string interpolation, so whatever it holds ends up as
         * text.
         */
        const val TOPIC_ID = "topic_id"
    }
    override fun initView() {
    }

    override fun onClick(v: View?) {
    }

    override fun getLayoutId(): Int = yfdzb.ycnews.cn.R.layout.activity_topic_main

    /**
     * Set from each page-1 response. While it is null, taps on join and publish are ignored.
     */
    private var topicEntity: TopicMainEntity? = null
    private lateinit var newsAdapter: NewsAdapter
    /**
     * Next page to request, starting at 1. It only goes up after a non-empty page is shown, and
     * refresh or retry set it back to 1.
     */
    private var page = 1
    private var topicId = ""
    /**
     * Share payload filled from the page-1 topic. Until then, sharing sends a freshly built
     * entity.
     */
    private val newsDetailEntity = NewsDetailEntity()

    override fun afterViewInit() {
        recyclerview.setLayoutManager(LinearLayoutManager(this))
        recyclerview.setNestedScrollingEnabled(true)
        newsAdapter = NewsAdapter(false, true)
        recyclerview.setAdapter(newsAdapter)
        smart_refresh_layout.setOnRefreshLoadMoreListener(this)
        smart_refresh_layout.setEnableLoadMore(true)
        // autoRefresh calls onRefresh, which makes the first loadData call.
        smart_refresh_layout.autoRefresh()

        loading_view.setFailedClickListener(object: LoadingView.OnFailedClickListener{
            override fun onFailedClick() {
                // The failed state only shows when the list is empty, so this retry starts again
                // at page 1 with the full-screen loader.
                page = 1
                loading_view?.showContent()
                loadData()
            }
        })

        newsAdapter.setOnItemClickListener { adapter, view, position ->
        }
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        iv_share.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                ShareHelper.share(this@TopicMainActivity, newsDetailEntity)
            }
        })
        app_bar.addOnOffsetChangedListener(object: AppBarStateChangeListener(){
            override fun onStateChanged(
                appBarLayout: AppBarLayout?,
                state: State?
            ) {
                // Expanded shows light icons and the topic block. Collapsed uses dark icons and
                // hides the block with INVISIBLE, so it keeps its layout space. Other states keep
                // the last look.
                when(state){
                    State.EXPANDED ->{
                        toolbar.setNavigationIcon(yfdzb.ycnews.cn.R.drawable.ct_back_new)
                        iv_share.setImageResource(yfdzb.ycnews.cn.R.drawable.topic_share_white)
                        top_ll.visibility = View.VISIBLE
                    }
                    State.COLLAPSED ->{
                        toolbar.setNavigationIcon(yfdzb.ycnews.cn.R.drawable.finish_back)
                        iv_share.setImageResource(yfdzb.ycnews.cn.R.drawable.topic_share_black)
                        top_ll.visibility = View.INVISIBLE
                    }
                    else ->{
                    }
                }
            }

        })

        join_tv.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // run makes the stored entity the receiver, so topic below is the loaded topic.
                topicEntity?.run {
                    if (!AccountUtils.isLogin(this@TopicMainActivity)) {
                        ActivityUtils.startLoginActivity(this@TopicMainActivity, LoginType.TOPIC_SQUARE)
                    } else {
                        // The outcome comes from the response's is_join, not from the tap. It is
                        // written back to the topic and picks the toast and the button style.
                        CTMediaCloudRequest.getInstance()
                            .requestJoinTopic(AccountUtils.getMemberId(this@TopicMainActivity), this.topic.topicid.toString(), JoinTopicEntity::class.java,
                                object :
                                    CmsSubscriber<JoinTopicEntity>(this@TopicMainActivity) {
                                    override fun onSuccess(entity: JoinTopicEntity) {
                                        topic.setIs_join(entity.is_join)
                                        if(entity.is_join){
                                            ToastUtilss.toastText(this@TopicMainActivity, "加入成功")
                                            joinedStyle()
                                        }else{
                                            ToastUtilss.toastText(this@TopicMainActivity, "取消成功")
                                            joinStyle()
                                        }

                                    }

                                    // On failure the server's error text is shown and the button
                                    // keeps its current style.
                                    override fun onFailure(errStr: String) {
                                        ToastUtilss.toastText(this@TopicMainActivity, errStr)
                                    }

                                })
                    }

                }
            }

        })


        publish_post_iv.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                topicEntity?.run {
                    // The recorder opens with the topic only when every permission in
                    // ImageSelectActivity.PERM is granted. Otherwise they are requested with code
                    // 101, and the user has to tap again afterwards.
                    if (EasyPermissions.hasPermissions(this@TopicMainActivity, *ImageSelectActivity.PERM)) {
                        val intent = Intent(this@TopicMainActivity, ShotAty::class.java)
                        intent.putExtra("topic", this.topic)
                        startActivity(intent)
                    } else {
                        //申请权限
                        EasyPermissions.requestPermissions(this@TopicMainActivity, "短视频需要音视频录制相关权限", 101, *ImageSelectActivity.PERM)
                    }
                }
            }

        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        setStatusBarFitSystem()
        topicId = "${intent.getStringExtra(TOPIC_ID)}"
    }

    /**
     * Unjoined look. joinedStyle is the joined counterpart. Both make the button visible, since it
     * only appears once membership is known.
     */
    fun joinStyle(){
        join_tv.visibility = View.VISIBLE
        join_tv.setBackgroundResource(yfdzb.ycnews.cn.R.drawable.bg_join)
        join_tv.setTextColor(ContextCompat.getColor(this, yfdzb.ycnews.cn.R.color.color_fe6406))
        join_tv.text = "加入"
    }

    fun joinedStyle(){
        join_tv.visibility = View.VISIBLE
        join_tv.setBackgroundResource(yfdzb.ycnews.cn.R.drawable.bg_joined)
        join_tv.setTextColor(ContextCompat.getColor(this, yfdzb.ycnews.cn.R.color.color_ffffff))
        join_tv.text = "已加入"
    }

    private fun loadData() {
        // A call made while a request is in flight is dropped, so a refresh and a load-more cannot
        // both advance page.
        if (loading_view.isLoading) {
            return
        }
        // The full-screen loader is used only for the first load into an empty list. Otherwise
        // only the busy flag is set, so the current items stay on screen.
        if (page == 1 && newsAdapter.itemCount == 0) {
            loading_view?.showLoading()
        } else {
            loading_view?.setIsLoading(true)
        }
        // Fetches page number page with a page size of 20.
        CTMediaCloudRequest.getInstance().requestTopicMain(AccountUtils.getMemberId(activity), topicId,  page, 20, TopicMainEntity::class.java, object : CmsSubscriber<TopicMainEntity>(this) {
            override fun onSuccess(entity: TopicMainEntity) {
                // Stops both refresh and load-more animations, whichever one started this request.
                resetRefresh()
                setTopicHeadData(entity)
                // An empty page 1 means the topic has no posts. An empty later page just shows the
                // current content, and page stays the same.
                if (entity.list.size == 0) {
                    if (page == 1) {
                        loading_view?.showEmpty()
                    } else {
                        loading_view?.showContent()
                    }
                    return
                }
                loading_view?.showContent()
                initViewWithData(entity)
            }

            override fun onFailure(errStr: String) {
                resetRefresh()
                // A failure replaces the screen only when nothing has been shown yet. page is
                // unchanged, so the next load asks for the same page again.
                if (page == 1 && newsAdapter.itemCount == 0) {
                    loading_view?.showFailed()
                } else {
                    loading_view?.showContent()
                }
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Back to page 1 so the result replaces the list instead of being appended. A pull while a
        // request runs is dropped by loadData, and page then stays with that request.
        if (!loading_view.isLoading) page = 1
        loadData()

    }

    /**
     * Asks for the page that the previous success advanced to.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData()
    }

    private fun resetRefresh() {
        smart_refresh_layout?.finishRefresh()
        smart_refresh_layout?.finishLoadMore()
    }

    /**
     * Example: page 1 with 20 items fills the list and page becomes 2. Load-more then appends page
     * 2 and page becomes 3. When isNextpage is false, further load-more is turned off.
     */
    private fun initViewWithData(entity: TopicMainEntity) {
        if (page == 1) {
            newsAdapter.setList(entity.list)
        } else {
            newsAdapter.addData(entity.list)
        }
        page++
        smart_refresh_layout?.setNoMoreData(!entity.isNextpage)
    }

    private fun setTopicHeadData(entity: TopicMainEntity) {
        // Header images and share data are set only on page 1, so appending pages does not reload
        // them.
        if (page == 1) {
            newsDetailEntity.title = entity.topic?.topic_name
            newsDetailEntity.share_url = entity.topic?.share_url
            newsDetailEntity.share_image = entity.topic?.thumb
            newsDetailEntity.summary = entity.topic?.summary

            topicEntity = entity
            Glide.with(this).load(entity.topic.thumb).placeholder(yfdzb.ycnews.cn.R.drawable.default_1_1_bg).into(profile_rv)
            // The same thumbnail is blurred and set as the app bar background through a custom
            // target, not an image view.
            Glide.with(this)
                .load(entity.topic.thumb)
                .placeholder(yfdzb.ycnews.cn.R.drawable.default_16_9_bg)
                .apply(
                    RequestOptions.bitmapTransform(BlurTransformation(this, 25, 3))
                )
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        app_bar.background = resource
                    }

                })
            topic_name_tv.text = entity.topic.topic_name
            des_tv.text = "${entity.topic.topic_count} ${entity.topic.num}"

            // The join button starts in the state held by the server when the page was loaded.
            if (entity.topic.isIs_join) {
                joinedStyle()
            } else {
                joinStyle()
            }

        }
    }

    /**
     * Draws behind a transparent status bar. The app bar is then padded and grown by the bar's
     * height, so its content keeps its height. Example: a 24px status bar turns a 200px app bar
     * into 224px with 24px of top padding.
     */
    private fun setStatusBarFitSystem() {
        StatusBarHelper.setStatusBar(this, Color.TRANSPARENT, false, true)
        val statusBarHeight =
            StatusBarHelper.getStatusBarHeight(this)
        app_bar.setPadding(0, statusBarHeight, 0, 0)
        var p = app_bar.layoutParams as CoordinatorLayout.LayoutParams
        p.height += statusBarHeight
        app_bar.layoutParams = p
    }

}
