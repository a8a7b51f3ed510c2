/*
 * Shows a paged list of chat items in a RecyclerView inside a pull-to-refresh layout, with a
 * loading view for the first-load, empty and failed states. Both refresh and load-more go through
 * loadData, which asks for page `page` with 20 items, using the stored discussion's menu id;
 * initViewWithData then replaces or appends the list and advances `page`. A publish button narrows
 * while the list scrolls down and widens while it scrolls up, driven by two animators that share
 * one listener and the isExpand and isAnimatorEnd flags. afterViewInit creates newsAdapter and
 * starts the first refresh, so it has to run before any load.
 */
package com.drabetro.cloud.topic.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.AppData
import com.drabetro.cloud.base.BaseFragmentKt
import com.drabetro.cloud.entities.EverychatEntity
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.providerhelper.NewsAdapter
import com.drabetro.cloud.topic.activity.ImageSelectActivity
import com.drabetro.cloud.topic.activity.ShotAty
import com.drabetro.cloud.views.ExpandPublishTextView
import com.drabetro.cloud.views.LoadingView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import display.util.metrics.DisplayUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.wondertek.cj_yun.R
import pub.devrel.easypermissions.EasyPermissions
import kotlin.math.abs

class ChattingEveryDayFragmentKt : BaseFragmentKt(), OnRefreshLoadMoreListener {

    lateinit var newsAdapter: NewsAdapter

    /**
     * The state the button is moving to. It is set before the animator starts, so further scroll
     * events in the same direction do not restart it.
     */
    var isExpand = true
    /**
     * False while either animator runs, as set by animatorListener. Scroll events are ignored
     * until it is true again, so the two animations never overlap.
     */
    var isAnimatorEnd = true

    /**
     * Animates the width from 90 dp to 36 dp over 500 ms. It is built on first use, which happens
     * during a scroll, long after animatorListener has been initialised.
     */
    private val reduceAnimator by lazy{
        ValueAnimator.ofFloat(90f,36f).apply {
            duration=500
            addUpdateListener {
                val animatedValue = it.animatedValue as Float
                requireView().findViewById<ExpandPublishTextView>(R.id.tv_publish).layoutParams.width =
                    DisplayUtil.dp2px(context,animatedValue)
                // Assigning layoutParams back to the view makes it lay out again; changing the
                // width field alone would not redraw the button.
                requireView().findViewById<ExpandPublishTextView>(R.id.tv_publish).layoutParams=requireView().findViewById<ExpandPublishTextView>(R.id.tv_publish).layoutParams
            }
            addListener(animatorListener)
        }
    }

    /**
     * This is the reverse of reduceAnimator, going from 36 dp back to 90 dp, and it shares the
     * same listener.
     */
    private val expandAnimator by lazy{
        ValueAnimator.ofFloat(36f,90f).apply {
            duration=500
            addUpdateListener {
                val animatedValue = it.animatedValue as Float
                requireView().findViewById<ExpandPublishTextView>(R.id.tv_publish).layoutParams.width =
                    DisplayUtil.dp2px(context,animatedValue)
                requireView().findViewById<ExpandPublishTextView>(R.id.tv_publish).layoutParams=requireView().findViewById<ExpandPublishTextView>(R.id.tv_publish).layoutParams
            }
            addListener(animatorListener)
        }
    }

    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {
            isAnimatorEnd = false
        }

        override fun onAnimationEnd(animation: Animator?) {
            isAnimatorEnd = true
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }

    }


    override fun getLayoutId(): Int {
        return yfdzb.ycnews.cn.R.layout.fragment_chating_everyday
    }

    override fun initView(view: View?) {

    }

    override fun initData(savedInstanceState: Bundle?) {
    }



    /**
     * The next page to request. It starts at 1 and advances only after a non-empty successful
     * load.
     */
    private var page: Int = 1

    /**
     * For example, page 1 replaces the list with 20 items and page becomes 2, so the next
     * load-more appends page 2. isNextpage decides whether load-more stays available.
     */
    private fun initViewWithData(entity: EverychatEntity) {

        if (page == 1) {
            newsAdapter.setList(entity.list)
        } else {
            newsAdapter.addData(entity.list)
        }
        page++
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.setNoMoreData(!entity.isNextpage)
    }

    private fun loadData() {
        // A request is already running. Returning here leaves the refresh indicators spinning
        // until that request's callback calls resetRefresh.
        if (requireView().findViewById<LoadingView>(R.id.loading_view).isLoading) {
            return
        }
        // The full-screen loading view is used only when nothing is shown yet. Otherwise only the
        // busy flag is set, so the current list stays visible.
        if (page == 1 && newsAdapter.itemCount == 0) {
            requireView().findViewById<LoadingView>(R.id.loading_view)?.showLoading()
        } else {
            requireView().findViewById<LoadingView>(R.id.loading_view)?.setIsLoading(true)
        }

        val disCuss = AppData.getInstance().getDisCuss(context)
        // With no discussion data there is nothing to request, so the load ends here, and so does
        // the refresh or load-more that asked for it.
        if (disCuss == null) {
            resetRefresh()
            requireView().findViewById<LoadingView>(R.id.loading_view)?.showEmpty()
            return
        }

        CTMediaCloudRequest.getInstance()
            .requestEveryChatData(
                disCuss.menuid.toString(),
                AccountUtils.getMemberId(currentActivity),
                page,
                20,
                EverychatEntity::class.java,
                object : CmsSubscriber<EverychatEntity>(context) {
                    override fun onFailure(errStr: String) {
                        resetRefresh()
                        // With nothing on screen, the failed view offers a retry. If items are
                        // already listed, they stay visible instead.
                        if (page == 1 && newsAdapter.itemCount == 0) {
                            requireView().findViewById<LoadingView>(R.id.loading_view)?.showFailed()
                        } else {
                            requireView().findViewById<LoadingView>(R.id.loading_view)?.showContent()
                        }
                    }

                    override fun onSuccess(entity: EverychatEntity) {
                        resetRefresh()
                        // An empty result does not advance page, so a later load-more asks for the
                        // same page again.
                        if (entity.list.size == 0) {
                            if (page == 1) {
                                requireView().findViewById<LoadingView>(R.id.loading_view)?.showEmpty()
                            } else {
                                requireView().findViewById<LoadingView>(R.id.loading_view)?.showContent()
                            }
                            return
                        }
                        requireView().findViewById<LoadingView>(R.id.loading_view)?.showContent()
                        initViewWithData(entity)
                    }
                })

    }

    /**
     * Both indicators are finished because the same callbacks serve refresh and load-more, and
     * only one of them is active.
     */
    private fun resetRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishLoadMore()
    }

    override fun afterViewInit() {

        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
            LinearLayoutManager(context)

        newsAdapter = NewsAdapter(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = newsAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshLoadMoreListener(this)

        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(true)
        // This triggers onRefresh, which performs the first load.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh()

        requireView().findViewById<LoadingView>(R.id.loading_view).setFailedClickListener {
            // The retry starts again from the first page. It leaves the failed view before
            // loading, and loadData then shows its loading state because the adapter is still
            // empty.
            page = 1
            requireView().findViewById<LoadingView>(R.id.loading_view)?.showContent()
            loadData()
        }

        newsAdapter.setOnItemClickListener { _, _, _ ->
        }

        requireView().findViewById<ExpandPublishTextView>(R.id.tv_publish).setOnClickListener {
            if(AccountUtils.isLogin(activity)){
                // Publishing needs a login and every permission in ImageSelectActivity.PERM.
                // Missing permissions are requested with request code 101 instead of opening the
                // camera screen.
                if(EasyPermissions.hasPermissions(requireContext(), *ImageSelectActivity.PERM)){
                    startActivity(Intent(context, ShotAty::class.java))
                }else{
                    EasyPermissions.requestPermissions(this, "短视频需要音视频录制相关权限", 101, *ImageSelectActivity.PERM)
                }
            }else{
                //去登录
                if(activity!=null){
                    // The fragment's context is cast to Activity here. The null check on activity
                    // comes just above.
                    ActivityUtils.startLoginActivity(context as Activity, LoginType.TOPIC_SQUARE)
                }
            }
        }


        requireView().findViewById<RecyclerView>(R.id.recyclerview).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                // Measured in pixels per scroll event, so small jitters of 10 px or less never
                // toggle the button.
                var mScrollThreshold = 10

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (abs(dy) > mScrollThreshold) {
                        // A positive dy means the list is scrolling toward later items, which
                        // narrows the button. A negative dy widens it again.
                        if (dy > 0) {
                            if (isExpand && isAnimatorEnd) {
                                isExpand = false
                                //收起
                                reduceAnimator.start()
                            }
                        } else {
                            if (!isExpand && isAnimatorEnd) {
                                isExpand = true
                                //伸展
                                expandAnimator.start()
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * This loads the current value of page, which is already the next page after a successful
     * load.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        // Resetting page makes the next successful load replace the adapter's list. A pull while a
        // request runs is dropped by loadData, and page then stays with that request.
        if (!requireView().findViewById<LoadingView>(R.id.loading_view).isLoading) page = 1
        loadData()
    }


    override fun onClick(view: View?) {
    }

}
