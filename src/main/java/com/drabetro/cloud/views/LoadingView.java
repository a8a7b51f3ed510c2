/*
 * Callers drive every state. showLoading, showEmpty and showFailed all go through show, which
 * resets both flags, swaps spinner and message, and makes the view white, visible and clickable.
 * showContent hides the whole view. The failed flag alone decides whether a tap retries.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers the content while a list loads: a spinner, an empty message, or a failed message whose
 * tap calls the OnFailedClickListener. Hidden while the content shows. The busy flag keeps a
 * second request from starting; every show* except showLoading clears it.
 */
public class LoadingView extends FrameLayout {
    private final ProgressBar progressBar;
    private final TextView messageView;
    private OnFailedClickListener failedClickListener;
    /**
     * Read through isLoading() and settable from outside with setIsLoading.
     */
    private boolean isLoading;
    /**
     * Only showFailed sets this, so only the failed message retries on tap.
     */
    private boolean failed;

    public interface OnFailedClickListener {
        void onFailedClick();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView = new TextView(context);
        messageView.setTextColor(Color.GRAY);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressBar.setVisibility(GONE);
        messageView.setVisibility(GONE);
        // A tap outside the failed state is consumed but does nothing.
        setOnClickListener(v -> {
            if (failed && failedClickListener != null) {
                failedClickListener.onFailedClick();
            }
        });
        // setOnClickListener makes the view clickable, so this turns it back off and lets touches
        // reach the content until the view is first shown.
        setClickable(false);
    }

    public void setFailedClickListener(OnFailedClickListener listener) {
        failedClickListener = listener;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean loading) {
        isLoading = loading;
    }

    public void showLoading() {
        show(true, null);
        // Set after show, because show clears the flag.
        isLoading = true;
    }

    public void showContent() {
        isLoading = false;
        failed = false;
        // Clickable stays true, but a GONE view gets no touches.
        setVisibility(GONE);
    }

    public void showEmpty() {
        show(false, "暂无内容");
    }

    public void showFailed() {
        show(false, "加载失败，点击重试");
        // Set after show, because show clears it.
        failed = true;
    }

    private void show(boolean loading, String message) {
        isLoading = false;
        failed = false;
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        messageView.setVisibility(loading ? GONE : VISIBLE);
        messageView.setText(message);
        // The opaque background hides the content underneath.
        setBackgroundColor(Color.WHITE);
        // Swallows taps so they never reach the content beneath while a state shows.
        setClickable(true);
        setVisibility(VISIBLE);
    }
}
