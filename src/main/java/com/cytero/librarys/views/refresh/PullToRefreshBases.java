/*
 * Adds drag-to-refresh to a scrolling child. onInterceptTouchEvent takes over a vertical drag once
 * it passes the touch slop at an edge the subclass reports ready, and onTouchEvent then moves the
 * child by half the finger's travel. On release, a downward pull past the header height starts a
 * down refresh, which holds the child at header height until onPullDownRefreshComplete. An upward
 * pull past that height calls startPullUpRefresh instead. pullDownRefreshing stops all new drags
 * from being intercepted, and pullUpRefreshing stops upward ones, until the matching complete call
 * clears them.
 */
package com.cytero.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps a scrolling view V. Dragging down at its top past the header height and letting go
 * starts a refresh (onPullDownToRefresh); dragging up at its end does the same for loading more
 * (onPullUpToRefresh) when pull loading is enabled. The caller ends each with
 * onPullDownRefreshComplete / onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBases<V extends View> extends FrameLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBases<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBases<V> refreshView);
    }

    private final V refreshableView;
    private final TextView headerView;
    private final int touchSlop;
    private final int headerHeight;
    private OnRefreshListener<V> refreshListener;
    private boolean pullLoadEnabled;
    private boolean pullDownRefreshing;
    private boolean pullUpRefreshing;
    /**
     * The Y of the last ACTION_DOWN seen in onInterceptTouchEvent; onTouchEvent measures the drag
     * from it.
     */
    private float downY;
    /**
     * Half the finger's travel since downY, positive when pulling down; it is reset to 0 on every
     * release.
     */
    private float pullOffset;

    public PullToRefreshBases(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60dp in pixels, e.g. 180 px at density 3; it is both the header's height and the pull
        // distance needed to trigger a refresh.
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        // The subclass builds its child while this constructor runs, so the subclass's own field
        // initializers have not run yet at that point.
        refreshableView = createRefreshableView(context, attrs);
        // Added after the header, so it is drawn above it; translating it down uncovers the
        // header.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract V createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public V getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<V> listener) {
        refreshListener = listener;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    protected boolean isPullUpRefreshing() {
        return pullUpRefreshing;
    }

    protected void startPullUpRefresh() {
        pullUpRefreshing = true;
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    public void onPullDownRefreshComplete() {
        pullDownRefreshing = false;
        headerView.setText("");
        refreshableView.animate().translationY(0);
    }

    public void onPullUpRefreshComplete() {
        pullUpRefreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        // Only moves are judged, and while a down refresh runs no new drag is taken over.
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || pullDownRefreshing) {
            return false;
        }
        // Positive dy is a downward drag. With a 24 px slop, a 30 px drag down at the top is taken
        // over. An upward drag also needs pull loading enabled, no up refresh running and the end
        // reached.
        float dy = ev.getY() - downY;
        return (dy > touchSlop && isReadyForPullDown())
                || (dy < -touchSlop && pullLoadEnabled && !pullUpRefreshing && isReadyForPullUp());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Travel is halved: a 400 px drag moves the child 200 px, which with a 180 px
                // header is enough to refresh on release.
                pullOffset = (ev.getY() - downY) / 2;
                refreshableView.setTranslationY(pullOffset);
                if (pullOffset > 0) {
                    headerView.setText(pullOffset > headerHeight ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a pull past headerHeight refreshes; a shorter one springs back to 0.
                if (pullOffset > headerHeight) {
                    pullDownRefreshing = true;
                    headerView.setText("正在刷新...");
                    refreshableView.animate().translationY(headerHeight);
                    if (refreshListener != null) {
                        refreshListener.onPullDownToRefresh(this);
                    }
                } else {
                    headerView.setText("");
                    refreshableView.animate().translationY(0);
                    // An upward pull past headerHeight, e.g. -200 px against a 180 px header, asks
                    // for more data.
                    if (pullOffset < -headerHeight) {
                        startPullUpRefresh();
                    }
                }
                pullOffset = 0;
                break;
        }
        // Consumes every event so the rest of an intercepted gesture stays with this view.
        return true;
    }
}
