/*
 * Specializes the pull layout for a header-and-footer list, which becomes the refreshable child.
 * Pull-up loading can also start from a scroll listener whenever a scroll toward the end reaches
 * it, provided scroll loading is on, more data remains and no load is running. A footer TextView,
 * made only when scroll loading is first enabled, shows "加载中..." during a load. It shows "没有更多数据了"
 * once hasMoreData is false and the flag is set again or a load completes.
 */
package com.cytero.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-to-refresh around a RecyclerViewWithHeaderFooter. With scroll loading on, scrolling down
 * to the end of the list asks for more (onPullUpToRefresh) while there is more data; a footer
 * row tells the state.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBases<RecyclerViewWithHeaderFooter> {
    private TextView footerView;
    private boolean scrollLoadEnabled;
    /**
     * Assigned only after the super constructor returns; the scroll listener built during that
     * constructor reads it later, at scroll time.
     */
    private boolean hasMoreData = true;

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerViewWithHeaderFooter createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerViewWithHeaderFooter listView = new RecyclerViewWithHeaderFooter(context);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 means the list moved toward its end; the isPullUpRefreshing check keeps
                // loads to one at a time.
                if (dy > 0 && scrollLoadEnabled && hasMoreData && !isPullUpRefreshing() && isReadyForPullUp()) {
                    startPullUpRefresh();
                }
            }
        });
        return listView;
    }

    /** At the top when the first row shows from its top (canScrollVertically counts a first row of no height as scrolled past). */
    @Override
    protected boolean isReadyForPullDown() {
        // With no children, e.g. an empty adapter, a pull down is always allowed.
        View first = getRefreshableView().getChildAt(0);
        return first == null || (getRefreshableView().getChildAdapterPosition(first) == 0 && first.getTop() >= getRefreshableView().getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullUp() {
        // True once the list cannot scroll further down, including when its content fits without
        // scrolling.
        return !getRefreshableView().canScrollVertically(1);
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
        // The footer is created once; turning loading off later leaves it in the list.
        if (enabled && footerView == null) {
            footerView = new TextView(getContext());
            footerView.setGravity(Gravity.CENTER);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            footerView.setPadding(0, padding, 0, padding);
            getRefreshableView().addFooterView(footerView);
        }
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        showFooterState();
    }

    @Override
    protected void startPullUpRefresh() {
        super.startPullUpRefresh();
        // The footer exists only after setScrollLoadEnabled(true); without it the load runs with
        // no visible text.
        if (footerView != null && isPullUpRefreshing()) {
            footerView.setText("加载中...");
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        showFooterState();
    }

    private void showFooterState() {
        if (footerView != null) {
            // Empty text while more data remains, so the footer row stays in the list but shows
            // nothing.
            footerView.setText(hasMoreData ? "" : "没有更多数据了");
        }
    }
}
