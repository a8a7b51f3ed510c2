/*
 * Draws a bar split into a filled progress part and a remaining part, and can run that progress
 * from 0 to 100 over a given time. startProgress starts a Timer that fires a task every 100 ms on
 * the timer thread. The task reaches the view only through a weak reference and posts each step to
 * the UI thread, where mProgress grows and invalidate leads to onDraw. cancelTimer ends a run when
 * stopProgress is called, when the view is detached, or when progress reaches 100.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import yfdzb.ycnews.cn.R;

public class SlidePointProgressBar extends View {

    /**
     * Percent, used in updateRects as a fraction of the width; timer steps change it only inside a
     * posted Runnable on the UI thread.
     */
    private float mProgress = 0;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mProgressRect = new RectF();
    private RectF mRemainingRect = new RectF();

    /**
     * Both defaults are read from resources while the field initializers run, before any
     * constructor body.
     */
    private int mSelectedColor = getResources().getColor(R.color.color_fefefe);
    private int mUnSelectedColor = getResources().getColor(R.color.color_33fefefe);
    /**
     * The two colors actually painted; setIsClockwise decides which side gets the selected color.
     */
    private int mRemainingColor = mUnSelectedColor;
    private int mProgressColor = mSelectedColor;

    private ProgressTimerTask mProgressTask;
    private Timer mTimer;

    public SlidePointProgressBar(Context context) {
        this(context, null);
    }

    public SlidePointProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public SlidePointProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);

        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Rebuilt on every draw from the current size, so a size change needs no extra handling; for
     * example, mProgress 25 on a 400px-wide view gives a progress rect from 0 to 100 and a
     * remaining rect from 100 to 400, both full height.
     */
    private void updateRects() {
        int width = getWidth();
        int height = getHeight();

        mProgressRect.top = 0;
        mProgressRect.bottom = height;
        mProgressRect.left = 0;
        mProgressRect.right = mProgress / 100 * width;

        mRemainingRect.top = 0;
        mRemainingRect.bottom = height;
        mRemainingRect.left = mProgressRect.right;
        mRemainingRect.right = width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        updateRects();

        mPaint.setColor(mProgressColor);
        canvas.drawRect(mProgressRect, mPaint);

        mPaint.setColor(mRemainingColor);
        canvas.drawRect(mRemainingRect, mPaint);
    }

    /**
     * Only swaps the fields; the new colors appear on the next redraw.
     */
    public void setIsClockwise(boolean isClockwise) {
        if (isClockwise) {
            mRemainingColor = mUnSelectedColor;
            mProgressColor = mSelectedColor;
        } else {
            mRemainingColor = mSelectedColor;
            mProgressColor = mUnSelectedColor;
        }
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    /**
     * Assigns the progress side whatever setIsClockwise chose last.
     */
    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
        mProgressColor = mSelectedColor;
        invalidate();
    }

    public void setUnSelectedColor(int unSelectedColor) {
        mUnSelectedColor = unSelectedColor;
        mRemainingColor = mUnSelectedColor;
        invalidate();
    }

    /**
     * 执行进度时间表
     */
    static class ProgressTimerTask extends TimerTask {

        /**
         * Weak so a pending timer does not hold the view; once the view is collected, ticks do
         * nothing.
         */
        WeakReference<SlidePointProgressBar> mBarRef;
        float mDuration;

        ProgressTimerTask(SlidePointProgressBar bar, float duration) {
            mBarRef = new WeakReference<>(bar);
            mDuration = duration;
        }

        @Override
        public void run() {
            SlidePointProgressBar bar = mBarRef.get();
            if (bar != null) {
                bar.advanceProgress(mDuration);
            }
        }
    }

    /**
     * 推进进度
     */
    private void advanceProgress(final float duration) {
        post(new Runnable() {
            public void run() {
                // Each 100 ms tick adds 10000/duration percent, so duration is in milliseconds;
                // with 5000 each tick adds 2, and 50 ticks reach 100.
                mProgress += 10000.0f / duration;
                if (mProgress >= 100) {
                    setProgress(100);
                    cancelTimer();
                }
                setProgress(mProgress);
            }
        });
    }

    public void startProgress(float duration) {
        // A cancelled Timer cannot be scheduled again, so each run gets a new Timer and task after
        // the old ones are stopped.
        cancelTimer();
        mProgress = 0;
        setProgress(mProgress);
        mProgressTask = new ProgressTimerTask(this, duration);
        mTimer = new Timer();
        // A delay of 0 runs the first step at once; the 100 ms period matches the 10000 factor in
        // advanceProgress.
        mTimer.schedule(mProgressTask, 0, 100);
    }

    private void cancelTimer() {
        if (mProgressTask != null) {
            mProgressTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
            // purge drops cancelled tasks from the timer's queue.
            mTimer.purge();
        }
    }

    public void stopProgress() {
        cancelTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Steps posted to a detached view do not run, so the run could never reach 100 and end
        // its timer.
        cancelTimer();
    }
}
