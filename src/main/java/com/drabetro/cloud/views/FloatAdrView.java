/*
 * Lets the finger drag an image view around the screen while short touches still act as clicks.
 * The constructor installs a touch listener. On down it stores the press point and time, on each
 * move it calls moveWithinBounds, and on up it compares the travel with touchSlop to choose a
 * click, a long click or nothing. moveWithinBounds works from the rawX and rawY values the
 * listener stored just before the call.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.utils.ScreenUtils;

import yfdzb.ycnews.cn.R;

public class FloatAdrView extends AppCompatImageView {
    private Context context;
    private float downX;
    private float downY;
    private float rawX;
    private float rawY;
    private float downRawX;
    private float downRawY;
    private long downTime;
    public boolean hasTopOffset;
    /**
     * Overwritten by the three-argument constructor, which both other constructors reach, so
     * afterwards it is DIMEN_54DP plus the status bar height until setDistanceY runs.
     */
    private int distanceY = getResources().getDimensionPixelSize(R.dimen.DIMEN_44DP);
    private int touchSlop = 100;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every event, DOWN included, so no ancestor can take over the gesture while the
        // view is being dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public void setDistanceY(int distanceY) {
        this.distanceY = distanceY;
    }

    public FloatAdrView(Context context) {
        this(context, null);

    }

    public FloatAdrView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatAdrView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        distanceY = getResources().getDimensionPixelSize(R.dimen.DIMEN_54DP) + StatusBarHelper.getStatusBarHeight(context);
        touchSlop = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        // touchListener is a field initializer, so it is already set when this body runs. It
        // consumes every event, so clicks come only from the performClick and performLongClick
        // calls on ACTION_UP.
        setOnTouchListener(touchListener);
    }

    // Drags the view; a release within touchSlop of the press is a click, or a long click after 500 ms
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            rawX = event.getRawX();
            // Screen Y minus the status bar height. moveWithinBounds then subtracts the press
            // offset and distanceY from this value.
            rawY = event.getRawY() - StatusBarHelper.getStatusBarHeight(context);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    // This is the finger's offset inside the view; moveWithinBounds subtracts it
                    // so the view keeps the same grip point while dragged.
                    downX = event.getX();
                    downY = event.getY();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveWithinBounds();
                    break;
                case MotionEvent.ACTION_UP:
                    // Travel is measured in screen coordinates, so the view's own movement does
                    // not count. Example: press at 300,500 and release at 306,508 with touchSlop
                    // 30 is a click.
                    float dx = Math.abs(event.getRawX() - downRawX);
                    float dy = Math.abs(event.getRawY() - downRawY);
                    if (dx <= touchSlop && dy <= touchSlop) {
                        if (System.currentTimeMillis() - downTime > 500) {
                            performLongClick();
                        } else {
                            performClick();
                        }
                    }
                    break;
            }
            return true;
        }
    };

    // Clamps the dragged position to the screen and moves only once it differs by more than touchSlop
    private void moveWithinBounds() {
        int offset = hasTopOffset ? getResources().getDimensionPixelSize(R.dimen.DIMEN_54DP) : 0;
        int maxR = ScreenUtils.getScreenWidth(context) - getResources().getDimensionPixelSize(R.dimen.DIMEN_50DP);
        // Example: screen height 2340, distanceY 234, no top offset and view height 150 give a
        // lowest Y of 1956.
        int maxB = ScreenUtils.getScreenHeight(context) - distanceY - offset - getHeight();
        int offsetX = (int) (rawX - downX);
        // Example: raw Y 900, status bar 72, downY 40 and distanceY 234 give 554 before clamping.
        int offsetY = (int) (rawY - downY - distanceY);
        if (offsetX < 0) offsetX = 0;
        else if (offsetX >= maxR) offsetX = maxR;
        if (offsetY < 0) offsetY = 0;
        else if (offsetY > maxB) offsetY = maxB;
        if (Math.abs(getX() - offsetX) > touchSlop || Math.abs(getY() - offsetY) > touchSlop) {
            setX(offsetX);
            setY(offsetY);
        }
    }
}
