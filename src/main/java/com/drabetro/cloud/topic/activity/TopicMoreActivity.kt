/*
 * Lists topics in two tabs, joined and recommended, loading 20 per page into TopicAdapter inside a
 * pull-to-refresh layout. initData picks the starting tab from the TOPIC_TYPE extra, and
 * afterViewInit wires the list, the tab buttons and an automatic first refresh. Refresh, load-more
 * and retry all go through loadData. loadData uses loading_view's loading flag as a busy guard and
 * requestCount to drop answers that are no longer current. page holds the next page to fetch and
 * only moves forward after a non-empty answer, while a tab switch resets it to 1 and refreshes.
 */
package com.drabetro.cloud.topic.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseActivityKt
import com.drabetro.cloud.entities.RecommendItem
import com.drabetro.cloud.entities.TopicEntity
import com.drabetro.cloud.topic.adapter.TopicAdapter
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_topic_more.*
import yfdzb.ycnews.cn.R

class TopicMoreActivity : BaseActivityKt(), OnRefreshLoadMoreListener {
    /**
     * TOPIC_TYPE is the intent extra key. Only RECOMMD_TOPIC selects the recommended list; any
     * other value loads the joined list.
     */
    companion object {
        const val TOPIC_TYPE = "topic_type"
        const val RECOMMD_TOPIC = "recommd_topic"
        const val ADDED_TOPIC = "added_topic"
    }

    override fun getLayoutId(): Int = R.layout.activity_topic_more
    override fun initView() {

    }

    private var topicType = ADDED_TOPIC
    private val topicAdapter = TopicAdapter()
    override fun afterViewInit() {
        val manager = LinearLayoutManager(this)
        recyclerview.layoutManager = manager
        recyclerview.adapter = topicAdapter
        titleview.setTitle("话题广场")
        smart_refresh_layout.setOnRefreshLoadMoreListener(this)
        //禁且打开上拉加载更多的功能
        smart_refresh_layout.setEnableLoadMore(true)
        //自动刷新
        smart_refresh_layout.autoRefresh()
        // Retrying from the failed view starts again at page 1. Calling showContent clears the
        // busy state so loadData's guard lets the retry through.
        loading_view.setFailedClickListener {
            page = 1
            loading_view.showContent()
            loadData()
        }
        titleview.setRightSearchMode(View.OnClickListener {
            val intent = Intent(this@TopicMoreActivity, SearchTopicActivity::class.java)
            startActivity(intent)
        })

        joined_tv.setOnClickListener {
            // Clearing the busy state first keeps the guard in loadData from dropping the request
            // for the newly chosen tab; the older tab's answer is dropped when it arrives.
            loading_view.showContent()
            topicType = ADDED_TOPIC
            page = 1
            smart_refresh_layout.autoRefresh()
            joinedStyle()
        }
        // Mirrors the joined tab's handler for the recommended list.
        recommd_tv.setOnClickListener {
            loading_view.showContent()
            topicType = RECOMMD_TOPIC
            page = 1
            smart_refresh_layout.autoRefresh()
            recommdStyle()
        }

        // The cast assumes the adapter only holds RecommendItem entries; the clicked item's
        // topicid is passed under "topic_id".
        topicAdapter.setOnItemClickListener { adapter, _, position ->
            var intent = Intent(this@TopicMoreActivity, TopicMainActivity::class.java)
            intent.putExtra("topic_id", (adapter.data[position] as RecommendItem).topicid)
            startActivity(intent)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing extra turns into the string "null" here, which is not RECOMMD_TOPIC, so the
        // screen opens on the joined tab.
        topicType = intent.getStringExtra(TOPIC_TYPE).toString()
        if (topicType == RECOMMD_TOPIC) {
            recommdStyle()
        } else {
            joinedStyle()
        }

    }

    /**
     * This is the next page to request, starting at 1.
     */
    private var page = 1
    // Counts the requests sent; an answer to any but the newest is dropped.
    private var requestCount = 0

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more reuses page, which the previous successful answer has already advanced.
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A pull while a request runs is dropped by loadData; page then stays with that request,
        // so a later page's answer is appended and not taken for page 1.
        if (!loading_view.isLoading()) page = 1
        loadData()
    }

    private fun loadData() {
        if (loading_view.isLoading()) {
            return
        }

        // A first page over an empty list shows the full loading view. Otherwise only the busy
        // flag is set, so the current list stays visible.
        if (page == 1 && topicAdapter.itemCount == 0) {

            loading_view.showLoading()
        } else {
            loading_view.setIsLoading(true)
        }
        // For example, the joined tab sends request 1 and a tab switch then sends request 2. When
        // request 1's answer arrives, requestCount is 2, so that answer is ignored.
        val request = ++requestCount
        if (topicType == RECOMMD_TOPIC) {
            CTMediaCloudRequest.getInstance().requestTopicListData(AccountUtils.getMemberId(this@TopicMoreActivity),
                page,
                20,
                TopicEntity::class.java, object : CmsSubscriber<TopicEntity>(this@TopicMoreActivity) {
                    override fun onFailure(errStr: String) {
                        if (request != requestCount) return
                        resetRefresh()
                        // With nothing on screen, the failed view offers a retry. Otherwise the
                        // list stays, and since page was not advanced, the next load-more asks for
                        // the same page again.
                        if (page == 1 && topicAdapter.itemCount == 0) {
                            loading_view.showFailed()
                        } else {
                            loading_view.showContent()
                        }

                    }

                    override fun onSuccess(topicEntity: TopicEntity) {
                        if (request != requestCount) return
                        resetRefresh()
                        // An empty first page shows the empty view and hides the refresh layout.
                        // An empty later page keeps the list. In both cases page is not advanced.
                        if (topicEntity.list.size == 0) {
                            if (page == 1) {
                                loading_view.showEmpty()
                                smart_refresh_layout.visibility = View.INVISIBLE
                            } else {
                                loading_view.showContent()
                            }
                            return
                        }
                        loading_view.showContent()
                        initViewWithData(topicEntity)
                    }
                })
        } else {
            // Same handling as the recommended branch, but asks for the member's joined topics.
            CTMediaCloudRequest.getInstance().requestJoinedTopicListData(AccountUtils.getMemberId(this@TopicMoreActivity),
                page,
                20,
                TopicEntity::class.java, object : CmsSubscriber<TopicEntity>(this@TopicMoreActivity) {
                    override fun onFailure(errStr: String) {
                        if (request != requestCount) return
                        resetRefresh()
                        if (page == 1 && topicAdapter.itemCount == 0) {
                            loading_view.showFailed()
                        } else {
                            loading_view.showContent()
                        }
                    }

                    override fun onSuccess(topicEntity: TopicEntity) {

                        if (request != requestCount) return
                        resetRefresh()
                        if (topicEntity.list.size == 0) {
                            if (page == 1) {
                                smart_refresh_layout.visibility = View.INVISIBLE
                                loading_view.showEmpty()
                            } else {
                                loading_view.showContent()
                            }
                            return
                        }
                        loading_view.showContent()
                        initViewWithData(topicEntity)
                    }
                })
        }


    }

    /**
     * Both are finished because either a pull or a load-more may have started the request.
     */
    private fun resetRefresh() {
        smart_refresh_layout.finishRefresh()
        smart_refresh_layout.finishLoadMore()
    }

    private fun initViewWithData(topicEntity: TopicEntity) {
        // This shows the refresh layout again after an earlier empty answer hid it.
        smart_refresh_layout.visibility = View.VISIBLE
        // Page 1 replaces the list and later pages append. For example, a page 1 answer calls
        // setList and page becomes 2; the next load-more asks for 2, calls addData, and page
        // becomes 3.
        if (page == 1) {
            topicAdapter.setList(topicEntity.list)
        } else {
            topicAdapter.addData(topicEntity.list)
        }
        ++page
        //禁且关闭上拉加载更多的功能
        smart_refresh_layout.setNoMoreData(!topicEntity.isNextpage)

    }

    /**
     * The selected tab gets a white background, orange text and a visible underline, while the
     * other tab is greyed out; joinedStyle is the mirror image.
     */
    private fun recommdStyle() {
        recommd_line.visibility = View.VISIBLE
        recommd_tv.setBackgroundColor(ContextCompat.getColor(this@TopicMoreActivity, R.color.color_ffffff))
        recommd_tv.setTextColor(ContextCompat.getColor(this@TopicMoreActivity, R.color.color_fe6406))
        joined_line.visibility = View.INVISIBLE
        joined_tv.setBackgroundColor(ContextCompat.getColor(this@TopicMoreActivity, R.color.color_f7f8fa))
        joined_tv.setTextColor(ContextCompat.getColor(this@TopicMoreActivity, R.color.color_666666))
    }

    private fun joinedStyle() {
        joined_line.visibility = View.VISIBLE
        joined_tv.setBackgroundColor(ContextCompat.getColor(this@TopicMoreActivity, R.color.color_ffffff))
        joined_tv.setTextColor(ContextCompat.getColor(this@TopicMoreActivity, R.color.color_fe6406))
        recommd_line.visibility = View.INVISIBLE
        recommd_tv.setBackgroundColor(ContextCompat.getColor(this@TopicMoreActivity, R.color.color_f7f8fa))
        recommd_tv.setTextColor(ContextCompat.getColor(this@TopicMoreActivity, R.color.color_666666))
    }

    override fun onClick(v: View?) {

    }
}
