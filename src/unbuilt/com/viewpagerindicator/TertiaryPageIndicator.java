/*
 * Restyles the tabs of a TabPageIndicator so that the selected title shows the theme color over a
 * faint theme-tinted background at the selected text size, and the others show the unselected
 * color over a light grey background. initAttrs narrows the inherited paddings. setCurrentItem,
 * which needs a bound ViewPager, moves the pager and then restyles every tab.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.utils.BinarizationUtils;

import yfdzb.ycnews.cn.R;

public class TertiaryPageIndicator extends TabPageIndicator {

    public TertiaryPageIndicator(Context context) {
        super(context);
    }

    public TertiaryPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        // Runs after super.initAttrs so these dimensions replace the values the base class set.
        itemPadding = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_7DP);
        titlePadding = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            // setCurrentItem cannot be called until a ViewPager has been bound.
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mSelectedTabIndex = item;
        mViewPager.setCurrentItem(item);

        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            // Each tab child must contain both ids; if one is missing, the lookup gives null and
            // the calls below throw.
            TextView textView = (TextView) child.findViewById(R.id.tab_title);
            TextView textLine = (TextView) child.findViewById(R.id.tab_text);
            setBottomLineStyle(textLine);
            child.setSelected(isSelected);
            // Vertical padding is fixed at 4dp for every tab, and horizontal padding comes from
            // the titlePadding set in initAttrs.
            textView.setPadding(titlePadding, context.getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP), titlePadding,
                    context.getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP));
            if (isSelected) {
                textView.setTextColor(ActivityUtils.getThemeColor(context));
                // The background uses the theme color at alpha 0.08, a faint tint of the selected
                // text color.
                textView.setBackground(ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_100DP),
                        BinarizationUtils.Companion.getColorWithAlpha(0.08f, ActivityUtils.getThemeColor(context))));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectTextSize);
                // Only the selected tab calls animateToTab, so it runs once per call.
                animateToTab(item);
            } else {
                textView.setTextColor(unSelectTextColor);
                textView.setBackground(ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_100DP),
                        ContextCompat.getColor(context, R.color.colorf8f8f8)));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, unSelectTextSize);
                // When type is 1, unselected tabs also hide their tab_text view; INVISIBLE keeps
                // its space in the layout.
                if (type == 1) {
                    textLine.setVisibility(View.INVISIBLE);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, unSelectTextSize);
                }
            }
        }
    }
}
