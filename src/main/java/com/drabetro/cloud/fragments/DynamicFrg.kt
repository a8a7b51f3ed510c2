/*
 * Shows a reporter's news items in a paged list. Pull-to-refresh restarts at page 1 and load-more
 * appends the next page. The first display, the retry, refresh and load-more all call
 * fetchDynamicList, which sends mPage and mPageSize. Its callback either replaces or appends rows
 * depending on whether mPage is 1, and stores the server's nextpage flag in mNextPage. mPage is
 * advanced before a load-more request and stepped back if that request fails.
 */
package com.drabetro.cloud.fragments

import android.os.Bundle
import android.view.View

import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.entities.DynamicList
import com.drabetro.cloud.entities.Reporter
import com.drabetro.cloud.providerhelper.NewsAdapter
import com.drabetro.cloud.views.LoadingView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.frg_dynamic.*

/**
 * 动态页面
 */
class DynamicFrg : BaseFragment(), OnRefreshLoadMoreListener {

    private var mNewsAdapter = NewsAdapter()
    private var mReporter = Reporter()
    // The page being requested, starting at 1.
    private var mPage = 1
    // Stays false until a successful response reports nextpage == true, so load-more does nothing
    // before the first success.
    private var mNextPage = false
    private val mPageSize: Int = 20

    override fun getLayoutId(): Int {
        return yfdzb.ycnews.cn.R.layout.frg_dynamic
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            it.getSerializable("reporter")?.let {
                // A value of another type under this key would throw ClassCastException at the
                // cast.
                mReporter = it as Reporter
            }
        }
    }

    override fun initView(view: View?) {
        rv_dynamic.adapter = mNewsAdapter
        smart_refresh_layout?.setOnRefreshLoadMoreListener(this)
        loading_view?.setFailedClickListener(
            object : LoadingView.OnFailedClickListener {
                override fun onFailedClick() {
                    loading_view?.showLoading()
                    fetchDynamicList()
                }
            })
    }

    override fun afterViewInit() {
        loading_view?.showLoading()
        fetchDynamicList()
    }

    private fun fetchDynamicList() {
        CTMediaCloudRequest.getInstance()
            .fetchDynamicList(1, mReporter.id, mPage, mPageSize, DynamicList::class.java, object : CmsSubscriber<DynamicList>(currentActivity) {
                override fun onSuccess(entity: DynamicList?) {
                    resetRefresh()
                    loading_view?.showContent()
                    val arrayList = entity?.list?.lists
                    if (arrayList != null) {
                        // Page 1 replaces the adapter contents, so a refresh drops any pages
                        // loaded earlier, and an empty page 1 shows the empty view. Later pages
                        // are appended to the rows already shown.
                        if (mPage == 1) {
                            mNewsAdapter.setList(arrayList)
                            if (arrayList.isEmpty()) {
                                loading_view?.showEmpty()
                            }
                        } else {
                            mNewsAdapter.addData(arrayList)
                        }
                    } else if (mPage == 1) {
                        loading_view?.showEmpty()
                    } else {
                        loading_view?.showContent()
                    }
                    // A missing list or flag counts as no further page, e.g. nextpage null gives
                    // false.
                    mNextPage = entity?.list?.nextpage == true
                }

                override fun onFailure(errStr: String?) {
                    resetRefresh()
                    // The failed view is used only when the first page has no rows; rows that are
                    // already loaded stay on screen.
                    if (mPage == 1 && mNewsAdapter.itemCount == 0) {
                        loading_view?.showFailed()
                    } else {
                        loading_view?.showContent()
                    }
                    // onLoadMore advanced the page before asking; stepping back makes the next
                    // load-more ask for the failed page again.
                    if (mPage > 1) mPage--
                }
            })
    }

    // Both are finished because one callback serves either a refresh or a load-more.
    private fun resetRefresh() {
        smart_refresh_layout?.finishRefresh()
        smart_refresh_layout?.finishLoadMore()
    }

    override fun onClick(v: View?) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Without a next page the footer is closed at once and mPage keeps its value, e.g. it
        // stays at 3.
        if (mNextPage) {
            mPage++
            fetchDynamicList()
        } else {
            resetRefresh()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes onSuccess replace the rows instead of appending them. mNextPage
        // keeps its old value until the response arrives.
        mPage = 1
        fetchDynamicList()
    }
}
