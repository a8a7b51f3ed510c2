/*
 * Shows a paged news list for the intent's "list_id", with pull-down refresh and loading of
 * further pages on scroll. loadData asks for page `page` in pages of 20 and is guarded by the
 * loading view's flag, so a call made while a request is pending only ends the refresh indicators.
 * A non-empty answer goes to appendNewsList, which replaces the list on page 1, appends otherwise,
 * advances `page` and decides from the server total whether more can load. The empty and failed
 * screens are only shown for page 1.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cytero.librarys.views.refresh.PullToRefreshBases;
import com.cytero.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cytero.librarys.views.refresh.RecyclerItemClickHost;
import com.cytero.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zt.player.IjkVideoPlayerManager;

import yfdzb.ycnews.cn.R;

/**
 * Horizontal more news activity
 */
public class HorizontalMoreNewsActivity extends BaseActivity implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, RecyclerItemClickHost.OnItemClickListener {
    private NewsListAdapter adapter;
    private RecyclerViewWithHeaderFooter listView;
    private PullToRefreshRecyclerView recyclerView;
    private LoadingView loadingView;
    /**
     * Next page to request, 1-based; it is set back to 1 for a refresh or a retry and only
     * advances after a page with items has been appended.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Keeps the full-screen spinner to the first load; cleared on success, or on a failure past
     * page 1.
     */
    private boolean firstLoad = true;
    private String listId;


    @Override
    protected int getLayoutId() {
        return R.layout.act_horizontal_more_news;
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(getIntent().getStringExtra("title"));

        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                // A retry from the failed screen always starts again from the first page.
                page = 1;
                loadData();
            }
        });
        recyclerView = findView(R.id.pull_to_recyclerview);
        listView = recyclerView.getRefreshableView();
        recyclerView.setOnRefreshListener(this);
        // Further pages load when the list is scrolled to its end, not when it is pulled up.
        recyclerView.setPullLoadEnabled(false);
        recyclerView.setScrollLoadEnabled(true);
        adapter = new NewsListAdapter(activity, listView);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        listId = getIntent().getStringExtra("list_id");

    }

    @Override
    protected void afterViewInit() {
        loadData();
    }

    private void loadData() {
        // A request is already pending, so this call only closes the refresh indicators and sends
        // nothing.
        if (loadingView.isLoading()) {
            finishRefresh();
            return;
        }
        if (firstLoad) {
            loadingView.showLoading();
        }
        // Set before the request so that pulls or scrolls arriving meanwhile are dropped by the
        // check above.
        loadingView.setIsLoading(true);
        CTMediaCloudRequest.getInstance().requestMoreNewsList(AccountUtils.getMemberId(activity), listId, page, pageSize, NewsItemEntity.class, new CmsSubscriber<NewsItemEntity>(activity) {
            @Override
            public void onSuccess(NewsItemEntity newsItemEntity) {
                firstLoad = false;
                finishRefresh();
                // A null or empty answer leaves the list and `page` as they are; only page 1
                // switches to the empty screen.
                if (newsItemEntity == null || newsItemEntity.getLists() == null || newsItemEntity.getLists().size() == 0) {
                    if (page == 1) {
                        loadingView.showEmpty();
                    }
                    return;
                }
                loadingView.showContent();
                appendNewsList(newsItemEntity);
            }

            @Override
            public void onFailure(String msg) {
                finishRefresh();
                // On page 1 the failed screen offers a retry; on later pages the loaded items stay
                // visible.
                if (page == 1) {
                    loadingView.showFailed();
                } else {
                    firstLoad = false;
                    loadingView.showContent();
                }
            }
        });
    }

    /**
     * Both indicators are closed because loadData does not know whether a pull-down or a scroll
     * started it.
     */
    private void finishRefresh() {
        recyclerView.onPullDownRefreshComplete();
        recyclerView.onPullUpRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // While a later page is still loading the pull is dropped by loadData, so page stays with
        // that request and its answer is appended, not taken for page 1.
        if (!loadingView.isLoading()) {
            page = 1;
        }
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        loadData();
    }

    private void appendNewsList(NewsItemEntity newsItemEntity) {
        if (page == 1) {
            // Page 1 comes from a refresh or retry, so its items replace the list.
            adapter.clear();
        }
        adapter.appendToList(newsItemEntity.getLists());
        page++;
        // For example, with a total of 45 and pages of 20, 20 and 5 the sizes go 20, 40, 45, so
        // after the third page 45 < 45 is false and scroll loading stops.
        recyclerView.setHasMoreData(adapter.getDataSize() < newsItemEntity.getTotal());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void itemClick(int position, View view) {
        ActivityUtils.startNewsDetailActivity(activity, new Intent(), new Bundle(), adapter.getItem(position), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player manager, which list items may have used for inline playback.
        IjkVideoPlayerManager.getInstance().destory();
    }
}
