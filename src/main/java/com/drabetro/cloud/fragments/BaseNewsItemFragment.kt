/*
 * Shows one channel's news in a pull-to-refresh list with a slider header. A page 1 answer goes
 * through dealPullDown, which shows it and overwrites the saved copy; later pages are appended and
 * leave the slider alone. Subclasses provide the slider view, place it as a header and bind its
 * data. They may also override the open hooks for the local copy, page 1, saving and reordering.
 */
package com.drabetro.cloud.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.cytero.librarys.utils.XmlUtils
import com.cytero.librarys.views.refresh.PullToRefreshBases
import com.cytero.librarys.views.refresh.RecyclerItemClickHost
import com.cytero.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.drabetro.cloud.adapters.NewsListAdapter
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseFragmentKt
import com.drabetro.cloud.entities.MenuChildEntity
import com.drabetro.cloud.entities.MenuListEntity
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.SlideNewsEntity
import com.drabetro.cloud.listener.OnSlideClickListener
import com.drabetro.cloud.views.BaseSlideNewsView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import kotlinx.android.synthetic.main.frg_news_item.*
import yfdzb.ycnews.cn.R

/**
 * The news of the channel in the "entity" argument: the copy saved locally shows first, then
 * the server's first page replaces it and is saved in its place. Pull down reloads, scrolling
 * to the end loads the next page, a tap opens the item's detail.
 */
abstract class BaseNewsItemFragment : BaseFragmentKt(), OnSlideClickListener,
    PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, RecyclerItemClickHost.OnItemClickListener {
    lateinit var recyclerView: RecyclerViewWithHeaderFooter
    lateinit var topView: View
    private lateinit var newsAdapter: NewsListAdapter
    /**
     * Stays an empty MenuChildEntity when no "entity" argument is given; its menuid picks both the
     * request and the saved key.
     */
    private var menu = MenuChildEntity()
    private var slide: SlideNewsEntity? = null
    /**
     * The last page that loaded; it moves only on success, so a failed load-more asks for the same
     * page next time.
     */
    private var page = 1

    abstract fun bindSlideData(slideNewsEntity: SlideNewsEntity?)

    abstract fun addHeaderView()

    abstract fun getSlideView(): BaseSlideNewsView

    override fun getLayoutId(): Int = R.layout.frg_news_item

    override fun initData(savedInstanceState: Bundle?) {
        (arguments?.getSerializable("entity") as? MenuChildEntity)?.let { menu = it }
    }

    override fun initView(view: View?) {
        pull_refresh_view.setOnRefreshListener(this)
        pull_refresh_view.setScrollLoadEnabled(true)
        recyclerView = pull_refresh_view.refreshableView
        // topView is set before addHeaderView runs, so the subclass can add it as the list header.
        topView = getSlideView().apply { setSingleTouchListener(this@BaseNewsItemFragment) }
        addHeaderView()
        newsAdapter = NewsListAdapter(currentActivity, recyclerView)
        newsAdapter.setOnItemClickListener(this)
        recyclerView.adapter = newsAdapter
        // The retry on the failed view always reloads from page 1.
        loading_view.setFailedClickListener { loadNews(1) }
    }

    override fun afterViewInit() {
        // With nothing saved the loading view shows; otherwise the saved answer is shown before
        // the request returns.
        val local = XmlUtils.getInstance(currentActivity).getKeyStringValue(localKey(), "")
        if (local.isEmpty()) loading_view.showLoading()
        else afterReadQueryLocal(JSON.parseObject(local, MenuListEntity::class.java))
        loadNews(1)
    }

    /**
     * One saved answer per channel: menuid 12 gives the key news_list_12.
     */
    private fun localKey() = "news_list_" + menu.menuid

    private fun loadNews(page: Int) {
        CTMediaCloudRequest.getInstance().requestNewsList(menu.menuid.toString(), page, 20, MenuListEntity::class.java,
            object : CmsSubscriber<MenuListEntity>(currentActivity) {
                override fun onSuccess(data: MenuListEntity?) {
                    pull_refresh_view?.onPullDownRefreshComplete()
                    pull_refresh_view?.onPullUpRefreshComplete()
                    // Loading more stays on only while the answer says isNextpage; a missing list
                    // turns it off.
                    pull_refresh_view?.setHasMoreData(data?.list?.isNextpage == true)
                    this@BaseNewsItemFragment.page = page
                    // The page is ordered (pinned items first) before the slider row goes on top of it.
                    data?.list?.let { it.lists = doWithNewItemList(it.lists) }
                    // Page 1 replaces the list, the slider and the saved copy; any other page
                    // appends its items.
                    if (page == 1) dealPullDown(data)
                    else newsAdapter.appendToList(data?.list?.lists ?: ArrayList())
                }

                override fun onFailure(errStr: String?) {
                    pull_refresh_view?.onPullDownRefreshComplete()
                    pull_refresh_view?.onPullUpRefreshComplete()
                    // The failed view appears only when nothing is on screen, so a saved or
                    // earlier list stays visible.
                    if (newsAdapter.itemCount == 0) loading_view?.showFailed()
                }
            })
    }

    open fun afterReadQueryLocal(data: MenuListEntity?) {
        showNews(data)
    }

    open fun dealPullDown(data: MenuListEntity?) {
        showNews(data)
        saveNewsDataToLocal(data)
    }

    /**
     * Stores the whole answer as JSON, slider included, and afterViewInit reads it back next time.
     */
    open fun saveNewsDataToLocal(data: MenuListEntity?) {
        XmlUtils.getInstance(currentActivity).saveKey(localKey(), JSON.toJSONString(data))
    }

    /**
     * Hook run on each page before it is shown; the base version returns the list unchanged.
     */
    open fun doWithNewItemList(mList: MutableList<NewItem>?): MutableList<NewItem>? = mList

    private fun showNews(data: MenuListEntity?) {
        // An answer that arrives after the view is destroyed is dropped here.
        if (view == null) return
        slide = data?.slide
        bindSlideData(data?.slide)
        newsAdapter.setList(data?.list?.lists ?: ArrayList())
        if (newsAdapter.itemCount == 0) loading_view.showEmpty() else loading_view.showContent()
    }

    fun isSlideNoData(entity: MenuListEntity?) = entity?.slide?.lists.isNullOrEmpty()

    fun isNewsNoData(entity: MenuListEntity?) = entity?.list?.lists.isNullOrEmpty()

    override fun itemClick(position: Int, contentView: View?) {
        ActivityUtils.startNewsDetailActivity(currentActivity, Intent(), Bundle(), newsAdapter.getItem(position), true)
    }

    override fun onSlideClick(position: Int) {
        // getOrNull skips taps whose position lies outside the current slide list, for example
        // after a reload gave fewer slides.
        slide?.lists?.getOrNull(position)?.let {
            ActivityUtils.startNewsDetailActivity(currentActivity, Intent(), Bundle(), it, true)
        }
    }

    override fun onPullDownToRefresh(refreshView: PullToRefreshBases<RecyclerViewWithHeaderFooter>?) = loadNews(1)

    /**
     * Asks for the page after the last one loaded: once pages 1 and 2 have loaded, page 3.
     */
    override fun onPullUpToRefresh(refreshView: PullToRefreshBases<RecyclerViewWithHeaderFooter>?) = loadNews(page + 1)

    override fun onClick(v: View?) {}
}
