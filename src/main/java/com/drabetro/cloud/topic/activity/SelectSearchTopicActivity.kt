/*
 * Searches topics by a typed term and lists the results in pages, extended by scrolling and
 * restarted by a pull. The search key, pull, load-more and the failed-view retry all call
 * loadData. loadData requests page `page` at 20 items and hands non-empty answers to
 * initViewWithData. The loading view's busy flag allows one request at a time, and requestCount
 * makes answers to older requests be ignored.
 */
package com.drabetro.cloud.topic.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseActivityKt
import com.drabetro.cloud.entities.RecommendItem
import com.drabetro.cloud.entities.SearchTopicEntity
import com.drabetro.cloud.helper.StatusBarHelper
import com.drabetro.cloud.topic.adapter.SelectSearchTopicAdapter
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_select_search_topic.*

class SelectSearchTopicActivity :BaseActivityKt() , OnRefreshLoadMoreListener {
    // Page the next request asks for. It advances only after a non-empty answer is shown; after
    // page 1 loads it is 2, and failed or empty answers keep it.
    var page = 1
    // Counts the requests sent; an answer to any but the newest is dropped.
    private var requestCount = 0
    // Its itemCount chooses between the full-screen loading or failed states and keeping the
    // current rows visible.
    val selectTopicAdapter = SelectSearchTopicAdapter()

    override fun getLayoutId(): Int {
        return yfdzb.ycnews.cn.R.layout.activity_select_search_topic
    }

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBar(this, Color.WHITE, true)
    }

    override fun initView() {
    }

    override fun afterViewInit() {
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = selectTopicAdapter
        smart_refresh_layout.setOnRefreshLoadMoreListener(this)
        smart_refresh_layout.setEnableLoadMore(true)
        // Retry after a failed first page restarts paging at 1, with the term the field holds now.
        loading_view.setFailedClickListener {
            page = 1
            loading_view.showContent()
            loadData()
        }
        cancel_tv.setOnClickListener {
            finish()
        }

        topicname_et.setOnEditorActionListener { textView, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A new search term restarts paging from page 1; returning false leaves the IME
                // action to its default handling.
                // The new term replaces a request still running: the busy state is cleared so it
                // is sent, and the older answer is dropped when it arrives.
                loading_view.showContent()
                page = 1
                loadData()
            }
            false
        }
        selectTopicAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, PostAty::class.java)
            // The row's item is fetched from the adapter's data by position and sent whole to
            // PostAty under "topic_choose".
            var recommendItem = adapter.data.get(position) as RecommendItem
            intent.putExtra("topic_choose", recommendItem);
            startActivity(intent);
        }



    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A pull while a request runs is dropped by loadData; page then stays with that request,
        // so a later page's answer is appended and not taken for page 1.
        if (!loading_view.isLoading) page = 1
        loadData()
    }

    override fun onClick(view: View?) {

    }

    // Receives only non-empty lists: page 1 replaces the shown items, any later page is appended.
    // A missing next page tells the footer to stop load-more.
    private fun initViewWithData(entity: SearchTopicEntity) {
        if (page == 1) {
            selectTopicAdapter.setList(entity.list)
        } else selectTopicAdapter.addData(entity.list)
        page++
        smart_refresh_layout.setNoMoreData(!entity.isNext_page)
    }

    private fun loadData() {
        // Read afresh on each call, so a load-more sends the field's current text even if it
        // changed since the last search.
        val name = topicname_et.text.toString().trim()
        // a request is already running
        if (loading_view.isLoading)
            return
        // Only an empty first page gets the full-screen loader; otherwise the busy flag alone
        // marks the request and the rows remain.
        if (page == 1 && selectTopicAdapter.itemCount == 0)
            loading_view.showLoading()
        else loading_view.setIsLoading(true)
        // Example: requests 1 and 2 are sent back to back; when 1 answers, requestCount is 2, so
        // it is dropped without touching the views.
        val request = ++requestCount
        CTMediaCloudRequest.getInstance().requestTopicSearch(AccountUtils.getMemberId(this),name,page,20,
            SearchTopicEntity::class.java,object : CmsSubscriber<SearchTopicEntity>(this){
                override fun onFailure(errStr: String?) {
                    if (request != requestCount) return
                    resetRefresh()
                    // If rows are already shown they stay after a failure, and the next scroll
                    // repeats the same page.
                    if (page == 1 && selectTopicAdapter.itemCount == 0)
                        loading_view.showFailed()
                    else loading_view.showContent()
                }

                override fun onSuccess(entity: SearchTopicEntity?) {
                    if (request != requestCount) return
                    resetRefresh()
                    // Neither page nor the adapter changes on an empty answer. The empty state
                    // appears only for page 1; later pages just return to the content view.
                    if (entity!!.list.size == 0) {
                        if (page == 1) {
                            loading_view.showEmpty()
                        } else {
                            loading_view.showContent()
                        }
                        return
                    }
                    loading_view.showContent()
                    initViewWithData(entity)
                }

            })
    }

    // Whichever of pull or load-more began the request, both are ended here since the answer does
    // not say which.
    private fun resetRefresh() {
        smart_refresh_layout.finishRefresh()
        smart_refresh_layout.finishLoadMore()
    }
}
