/*
 * Shows one paged news list in one of three modes, chosen by the "list_type" argument: a broke
 * list, a reporter-tool list or a reporter content list. initData reads the arguments, initView
 * wires the refresh layout, adapter and loading view, and afterViewInit starts the first fetch.
 * fetchData sends each request for page mPage. Every success callback shows content, replaces the
 * adapter list on page 1 or appends on later pages, stores the has-more flag in mNextPage and ends
 * the refresh spinners. Broke-shaped responses are first converted with broke2NewItem so all three
 * modes feed the same NewsListAdapter.
 */
package com.drabetro.cloud.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.drabetro.cloud.activities.ReporterHomePageAty
import com.drabetro.cloud.adapters.NewsListAdapter
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.entities.Broke
import com.drabetro.cloud.entities.BrokeList
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.Reporter
import com.drabetro.cloud.entities.ReporterContent
import com.drabetro.cloud.views.LoadingView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cytero.librarys.utils.StringUtils
import com.cytero.librarys.views.refresh.RecyclerItemClickHost
import com.cytero.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.wondertek.cj_yun.R

/**
 * 首页
 */
class HomePageFrg : BaseFragment(), OnRefreshLoadMoreListener, RecyclerItemClickHost.OnItemClickListener {
    // 列表类型 3:爆料 4:记者工具 其余:内容列表
    private var mListType = ReporterHomePageAty.CONTENT_LIST

    private lateinit var newsAdapter: NewsListAdapter
    /**
     * One-based page index sent with every request; the value 1 also tells the callbacks to
     * replace the list rather than append.
     */
    private var mPage = 1
    private val mPageSize = 20
    /**
     * Set from hasmore or nextpage in each response and read by onLoadMore to decide whether
     * another page is requested.
     */
    private var mNextPage = false
    /**
     * Sent only by fetchBrokeList; stays empty when the "mBrandId" argument is absent.
     */
    private var mBrandId = ""

    /**
     * Its id is sent by fetchContentList; a default instance is kept when no "reporter" argument
     * is given.
     */
    private var mReporter = Reporter()


    // 记者工具列表的标签页
    private var mTab = 0

    /**
     * Sent by fetchReporterToolList; initData replaces a missing or empty argument with the
     * current member id.
     */
    private var mTargetMemberId = ""

    /**
     * Copied into every item built by broke2NewItem.
     */
    private var mIsReporter = 0

    /**
     * Builds a NewItem from a Broke for the shared adapter, with component_type fixed to "100",
     * appid to 210, and both contentid and reportid taken from broke.reportid.
     */
    private fun broke2NewItem(broke: Broke) : NewItem {
        return NewItem().apply {
            this.reporter_hand_status = broke.reporter_hand_status
            this.is_reporter = mIsReporter
            this.component_type = "100"
            this.title = broke.title
            this.appid = 210
            this.contentid = broke.reportid
            this.reportid = broke.reportid
            this.thumb = broke.thumb
            this.author = broke.author
            this.location = broke.location
            // A null type is skipped, leaving the NewItem default unchanged.
            broke.type?.let {
                this.type = it.toInt()
            }
            this.brand = broke.brand
            this.flag = broke.flag
            broke.status?.let {
                this.broke_status = it
            }
            // pv, digg and comments are converted only when non-null and non-blank, so a blank
            // count keeps the NewItem default instead of being parsed.
            broke.pv?.let {
                if (it.isNotBlank()){
                    this.pv = it.toInt()
                }
            }
            broke.digg?.let {
                if (it.isNotBlank()) {
                    this.digg = it.toInt()
                }
            }
            broke.comments?.let {
                if (it.isNotBlank()) {
                    this.comments = it.toInt()
                }
            }
            this.published = broke.published
            this.enable_anonymity = broke.enable_anonymity
            this.avatar = broke.avatar
            this.reply = broke.reply
            this.datas = broke.datas
            this.broke_video = broke.video
            this.broke_audio = broke.audio
            this.broke_image = broke.image
            // Editors are set only when the list is non-null.
            broke.xiaobian_list?.let {
                this.setEditor_list(it)
            }
        }
    }

    /**
     * Requests page mPage of the broke list for mBrandId. On failure it stops the spinners and
     * shows the failed state; on success it shows content and leaves paging and empty handling to
     * setBrokeView.
     */
    private fun fetchBrokeList() {
        CTMediaCloudRequest.getInstance().fetchBrokeList(mBrandId, mPage, mPageSize,BrokeList::class.java,object :
            CmsSubscriber<BrokeList>(currentActivity){
            override fun onFailure(errStr: String?) {
                resetRefreshView()
                requireView().findViewById<LoadingView>(R.id.loading_view)?.run {
                    showFailed()
                }
            }

            override fun onSuccess(t: BrokeList?) {
                requireView().findViewById<LoadingView>(R.id.loading_view)?.run {
                    showContent()
                }
                setBrokeView(t)
            }
        })
    }
    /**
     * Requests the content of mReporter.id for the current member. The response data is already
     * NewItem, so no conversion is needed.
     */
    private fun fetchContentList() {

        CTMediaCloudRequest.getInstance().fetchContentList(mReporter.id, AccountUtils.getMemberId(currentActivity), mPage, mPageSize,ReporterContent::class.java,object : CmsSubscriber<ReporterContent>(currentActivity){

            override fun onFailure(errStr: String?) {
                requireView().findViewById<LoadingView>(R.id.loading_view)?.run {
                    showFailed()
                }
                resetRefreshView()

            }

            override fun onSuccess(t: ReporterContent) {
                requireView().findViewById<LoadingView>(R.id.loading_view)?.run {
                    showContent()
                }
                val newItems = t.data
                // A null data list leaves the adapter untouched, but the spinners are still
                // stopped and mNextPage is still updated below.
                newItems?.let {
                    // On page 1, as after a pull-to-refresh, the list is replaced, and an empty
                    // first page switches to the empty state; later pages are appended.
                    if (mPage == 1) {
                        newsAdapter.setList(newItems)
                        if (newItems.isEmpty()){
                            requireView().findViewById<LoadingView>(R.id.loading_view)?.run {
                                showEmpty()
                            }
                        }
                    } else {
                        newsAdapter.appendToList(newItems)
                    }
                }
                resetRefreshView()
                mNextPage = t.hasmore
            }
        })
    }

    /**
     * Routes by mListType; any value other than the two named constants falls through to the
     * content list.
     */
    private fun fetchData() {
        when (mListType) {
            ReporterHomePageAty.BROKE_LIST -> {
                fetchBrokeList()
            }
            ReporterHomePageAty.REPORTER_TOOL_LIST -> {
                fetchReporterToolList()
            }
            else -> {
                fetchContentList()
            }
        }
    }

    /**
     * Requests the reporter-tool list for tab mTab and member mTargetMemberId; the response goes
     * through the same setBrokeView path as the broke list.
     */
    private fun fetchReporterToolList() {
        CTMediaCloudRequest.getInstance().fetchToolList(mTab, mTargetMemberId, mPage, mPageSize,BrokeList::class.java,object :
            CmsSubscriber<BrokeList>(currentActivity){
            override fun onFailure(errStr: String?) {
                requireView().findViewById<LoadingView>(R.id.loading_view)?.run {
                    showFailed()
                }
                resetRefreshView()
            }

            override fun onSuccess(t: BrokeList?) {
                requireView().findViewById<LoadingView>(R.id.loading_view).showContent()

                setBrokeView(t)
            }
        })
    }

    /**
     * Calls both finishRefresh and finishLoadMore, so one helper ends the spinner whether the
     * request came from a refresh or a load-more.
     */
    private fun resetRefreshView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.run {
            finishRefresh()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.run {
            finishLoadMore()
        }
    }

    /**
     * Converts each broke to a NewItem, replacing the list on page 1 and appending otherwise. For
     * example, page 1 with 20 items and nextpage true sets the list and enables the next
     * load-more, which appends page 2. A null list shows the empty state only on page 1 and leaves
     * later pages unchanged. A null response sets mNextPage to false, which stops further
     * load-more.
     */
    private fun setBrokeView(t: BrokeList?) {
        val list = t?.list
        list?.run {
            val newitems = ArrayList<NewItem>()
            list.forEach { item ->
                newitems.add(broke2NewItem(item))
            }
            if (mPage == 1) {
                newsAdapter.setList(newitems)
                if (newitems.isEmpty()){
                    requireView().findViewById<LoadingView>(R.id.loading_view)?.run {
                        showEmpty()
                    }
                }
            } else {
                newsAdapter.appendToList(newitems)
            }
        }?: kotlin.run {
            if ( mPage == 1) {
                requireView().findViewById<LoadingView>(R.id.loading_view)?.showEmpty()
            }
        }
        mNextPage = t?.nextpage ?: false
        resetRefreshView()
    }

    override fun onClick(v: View) {}

    override fun getLayoutId(): Int {
        return yfdzb.ycnews.cn.R.layout.frg_home_page
    }


    /**
     * Runs the first fetch only after initView has created newsAdapter, which every success
     * callback uses.
     */
    override fun afterViewInit() {
        fetchData()
    }

    /**
     * Missing arguments fall back to CONTENT_LIST for the list type and 0 for the tab and
     * is_reporter. A missing or empty target member id becomes the current member's id.
     */
    override fun initData(savedInstanceState: Bundle?) {
        arguments?.run {
            mListType = getInt("list_type",ReporterHomePageAty.CONTENT_LIST)
            getString("mBrandId")?.let{
                mBrandId = it
            }
            mTab = getInt("reporter_tool_tab")
            getSerializable("reporter")?.let {
                mReporter = it as Reporter
            }
            getString("mTargetMemberId")?.let {
                mTargetMemberId = if (!StringUtils.isEmpty(it)) it else AccountUtils.getMemberId(currentActivity)
            } ?: kotlin.run {
                mTargetMemberId = AccountUtils.getMemberId(currentActivity)
            }
            mIsReporter = getInt("is_reporter")
        }
    }

    /**
     * The adapter receives the recycler view as well as being set as its adapter. The loading
     * state is shown before the first fetch, and tapping the failed state shows loading again and
     * refetches the current mPage.
     */
    override fun initView(view: View) {
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.setOnRefreshLoadMoreListener(this)
        newsAdapter = NewsListAdapter(currentActivity, requireView().findViewById<RecyclerViewWithHeaderFooter>(R.id.rv_content))

        requireView().findViewById<RecyclerViewWithHeaderFooter>(R.id.rv_content)?.run {
            adapter = newsAdapter
        }

        newsAdapter.setOnItemClickListener(this)

        requireView().findViewById<LoadingView>(R.id.loading_view)?.run {
            showLoading()
        }
        requireView().findViewById<LoadingView>(R.id.loading_view)?.setFailedClickListener(object :
            LoadingView.OnFailedClickListener {
            override fun onFailedClick() {
                requireView().findViewById<LoadingView>(R.id.loading_view)?.run {
                    showLoading()
                }
                fetchData()
            }
        })
    }

    /**
     * Opens the detail screen for the tapped item; a null list or a null item at that position
     * does nothing.
     */
    override fun itemClick(position: Int, contentView: View?) {
        newsAdapter.list?.let {
            val newsItem = it[position]
            newsItem?.let {
                ActivityUtils.startNewsDetailActivity(currentActivity, Intent(), Bundle(), it, true)
                return
            }
        }
    }

    /**
     * Advances the page only when the last response reported more data, for example from mPage 2
     * to 3. Otherwise it just ends the load-more spinner.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (mNextPage) {
            mPage++
            fetchData()
        } else {
            resetRefreshView()
        }
    }

    /**
     * Resetting to page 1 makes the callbacks replace the list instead of appending.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPage = 1
        fetchData()
    }

}
