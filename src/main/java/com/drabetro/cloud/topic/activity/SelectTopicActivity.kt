/*
 * Lists topics page by page with no search term and starts loading the first page as soon as the
 * views are ready. The title bar's search action opens the topic search screen, and tapping a row
 * returns that RecommendItem to the caller as "topic_choose" with RESULT_OK. Pull, load-more and
 * the failed-view retry all go through loadData, guarded only by the loading view's busy flag.
 * Non-empty answers go to initViewWithData.
 */
package com.drabetro.cloud.topic.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseActivityKt
import com.drabetro.cloud.entities.RecommendItem
import com.drabetro.cloud.entities.TopicEntity
import com.drabetro.cloud.topic.adapter.SelectTopicAdapter
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_select_topic.*

class SelectTopicActivity () :BaseActivityKt() , OnRefreshLoadMoreListener {

    // Next page to request. It is advanced only after a non-empty answer is shown, so a failed or
    // empty answer is asked for again by the next scroll.
    var page = 1
   // Its itemCount tells loadData and onFailure whether anything is on screen yet.
   val selectTopicAdapter = SelectTopicAdapter()

    override fun getLayoutId(): Int {
        return yfdzb.ycnews.cn.R.layout.activity_select_topic
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onClick(view: View?) {

    }


    override fun initView() {

    }

    override fun afterViewInit() {
        titleview.setTitle("\u9009\u62e9\u8bdd\u9898")
        titleview.setRightSearchMode(View.OnClickListener {
            // Started with startActivity, not for a result, so this activity gets nothing back
            // from the search screen.
            val intent = Intent(this, SelectSearchTopicActivity::class.java)
            startActivity(intent)
        })
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = selectTopicAdapter
        smart_refresh_layout.setOnRefreshLoadMoreListener(this)
        smart_refresh_layout.setEnableLoadMore(true)
        loading_view.setFailedClickListener {
            page = 1
            loading_view.showContent()
            loadData()
        }
        // Needs the listener set above, since the automatic refresh reaches loadData through
        // onRefresh with page reset to 1.
        smart_refresh_layout.autoRefresh()
        // hand the chosen topic back to the caller
        selectTopicAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent()
            val recommendItem = adapter.data[position] as RecommendItem
            intent.putExtra("topic_choose", recommendItem)
            setResult(Activity.RESULT_OK, intent)
            finish()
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

    // Gets only non-empty lists: page 1 replaces the rows and later pages append. isNextpage being
    // false stops further load-more.
    private fun initViewWithData(entity: TopicEntity) {
        if (page == 1) {
            selectTopicAdapter.setList(entity.list)
        } else selectTopicAdapter.addData(entity.list)
        page++
        smart_refresh_layout.setNoMoreData(!entity.isNextpage)
    }

    private fun loadData() {
        // a request is already running
        if (loading_view.isLoading)
            return
        // The full-screen loader appears only while no rows exist; otherwise just the busy flag is
        // set.
        if (page == 1 && selectTopicAdapter.itemCount == 0)
            loading_view.showLoading()
        else loading_view.setIsLoading(true)
        CTMediaCloudRequest.getInstance().requestTopicListData(AccountUtils.getMemberId(this),page,20, TopicEntity::class.java,
                object : CmsSubscriber<TopicEntity>(this){
                    override fun onFailure(errStr: String?) {
                        resetRefresh()
                        // With rows already shown, a failure keeps them and the page stays the
                        // same.
                        if (page == 1 && selectTopicAdapter.itemCount == 0)
                            loading_view.showFailed()
                        else loading_view.showContent()
                    }

                    override fun onSuccess(topicEntity: TopicEntity?) {
                        resetRefresh()
                        // An empty answer changes neither page nor the rows: page 1 shows the
                        // empty state, and a later page goes back to content.
                        if (topicEntity?.list!!.size == 0) {
                            if (page == 1)
                                loading_view.showEmpty()
                            else loading_view.showContent()
                            return
                        }
                        loading_view.showContent()
                        initViewWithData(topicEntity)
                    }

                } )
    }

    private fun resetRefresh() {
        // Both animations end because the answer does not know whether a pull or load-more started
        // it.
        smart_refresh_layout.finishRefresh()
        smart_refresh_layout.finishLoadMore()
    }


}
