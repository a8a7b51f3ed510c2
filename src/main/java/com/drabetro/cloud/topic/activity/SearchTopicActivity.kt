/*
 * Searches topics by the term typed into a field and shows the results as a paged list that a pull
 * refreshes and a scroll extends. The search key, the pull, load-more and the failed-view retry
 * all go through loadData. loadData asks for page `page` at 20 items and passes a non-empty answer
 * to initViewWithData. The loading view's busy flag lets one request run at a time, and
 * requestCount makes older answers be ignored.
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
import com.drabetro.cloud.topic.adapter.SearchTopicAdapter
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_search_topic.*

class SearchTopicActivity : BaseActivityKt(), OnRefreshLoadMoreListener {

    // Next page to ask for. It moves on only after a non-empty answer is shown: once pages 1 and 2
    // have loaded it is 3, and an empty or failed answer leaves it unchanged.
    private var page = 1
    // Counts the requests sent; an answer to any but the newest is dropped.
    private var requestCount = 0
    // Its itemCount decides whether loadData and onFailure use the full-screen loading and failed
    // states or keep the list visible.
    val topicAdapter = SearchTopicAdapter()

    override fun getLayoutId(): Int {
        return yfdzb.ycnews.cn.R.layout.activity_search_topic
    }

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBar(this, Color.WHITE, true)
    }

    override fun onClick(view: View?) {
    }

    override fun afterViewInit() {
        cancel_tv.setOnClickListener {
            finish()
        }
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = topicAdapter
        smart_refresh_layout.setOnRefreshLoadMoreListener(this)
        smart_refresh_layout.setEnableLoadMore(true)
        loading_view.setFailedClickListener {
            page = 1
            loading_view.showContent()
            loadData()
        }
        // Only empties the field; no request is sent and the shown results stay.
        clear_iv.setOnClickListener {
            topicname_et.setText("")
        }
        topicname_et.setOnEditorActionListener { textView, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A new search term restarts paging; returning false leaves the IME action to its
                // default handling.
                // The new term replaces a request still running: the busy state is cleared so it
                // is sent, and the older answer is dropped when it arrives.
                loading_view.showContent()
                page = 1
                loadData()
            }
            false
        }
        topicAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, TopicMainActivity::class.java)
            // The tapped row's item is taken from the adapter's data by position; only its topicid
            // is passed on.
            var recommendItem = adapter.data.get(position) as RecommendItem
            intent.putExtra("topic_id", recommendItem.topicid);
            startActivity(intent);
        }

    }

    override fun initView() {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData()
    }

    // Only reached with a non-empty list: page 1 replaces the adapter's items and later pages
    // append. When the answer reports no next page, the footer stops offering load-more.
    private fun initViewWithData(entity: SearchTopicEntity) {
        if (page == 1) {
            topicAdapter.setList(entity.list)
        } else topicAdapter.addData(entity.list)
        page++
        smart_refresh_layout.setNoMoreData(!entity.isNext_page)
    }

    private fun loadData() {
        // The term is read on every call, so load-more uses what the field holds now, even if it
        // was edited after the last search.
        val name = topicname_et.text.toString().trim()
        // a request is already running
        if (loading_view.isLoading)
            return
        // Full-screen loading is shown only while nothing is on screen; otherwise only the busy
        // flag is set and the list stays visible.
        if (page == 1 && topicAdapter.itemCount == 0)
            loading_view.showLoading()
        else loading_view.setIsLoading(true)
        // For example, a search is sent as 1 and a second as 2 before 1 answers; when 1 arrives,
        // requestCount is 2 and its callbacks return at once.
        val request = ++requestCount
        CTMediaCloudRequest.getInstance().requestTopicSearch(AccountUtils.getMemberId(this),name,page,20,
            SearchTopicEntity::class.java,object : CmsSubscriber<SearchTopicEntity>(this){
                override fun onFailure(errStr: String?) {
                    if (request != requestCount) return
                    resetRefresh()
                    // A failure with rows on screen keeps them, and the next scroll asks for the
                    // same page again.
                    if (page == 1 && topicAdapter.itemCount == 0)
                        loading_view.showFailed()
                    else loading_view.showContent()
                }

                override fun onSuccess(entity: SearchTopicEntity?) {
                    if (request != requestCount) return
                    resetRefresh()
                    // An empty answer leaves page and the adapter untouched: page 1 shows the
                    // empty state, and a later page returns to the content view.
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

    // The callback cannot tell whether a pull or load-more started the request, so both animations
    // are ended.
    private fun resetRefresh() {
        smart_refresh_layout.finishRefresh()
        smart_refresh_layout.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A pull while a request runs is dropped by loadData; page then stays with that request,
        // so a later page's answer is appended and not taken for page 1.
        if (!loading_view.isLoading) page = 1
        loadData()
    }
}
