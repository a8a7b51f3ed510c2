/*
 * Restyles the dots of CardSlideNewsPointsView. Each constructor calls the parent constructor,
 * then initDimens reads the dimensions. The two overrides give a dot the unselected or selected
 * drawable, the same DIMEN_10DP by DIMEN_2DP size and a right margin equal to the height. Both
 * overrides return at once on a null view.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import yfdzb.ycnews.cn.R;

public class SixSlideNewsPointsView extends CardSlideNewsPointsView {

    private int dotSize;
    private int dotWidth;
    private int dotHeight;

    public SixSlideNewsPointsView(Context context) {
        super(context);
        initDimens();
    }

    public SixSlideNewsPointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens();
    }

    public SixSlideNewsPointsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDimens();
    }


    private void initDimens() {
        dotSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
        getResources().getDimensionPixelSize(R.dimen.DIMEN_6DP);
        dotWidth = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        dotHeight = getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
    }

    @Override
    protected void setUnSelectorView(View view) {
        if (view == null) {
            return;
        }
        view.setBackgroundResource(R.drawable.six_slide_point_unselect);
        // The unselected dot gets fresh params that replace what it had. setSelectorView instead
        // edits the params already on the view, so it expects LinearLayout params to be there.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
        params.height = dotHeight;
        params.width = dotWidth;
        params.setMargins(0, 0, dotHeight, 0);
        view.setLayoutParams(params);
    }

    @Override
    protected void setSelectorView(View selectedDot) {
        if (selectedDot == null) {
            return;
        }
        selectedDot.setBackgroundResource(R.drawable.six_slide_point_select);
        // A view without LinearLayout.LayoutParams would fail this cast.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) selectedDot.getLayoutParams();
        params.height = dotHeight;
        params.width = dotWidth;
        params.setMargins(0, 0, dotHeight, 0);
        selectedDot.setLayoutParams(params);
    }
}
