// Stand-in for FlycoRoundView's RoundViewDelegate: draws a view's background colour, corner radius and stroke.
package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import yfdzb.ycnews.cn.R;

public class RoundViewDelegate {
    private final View view;
    private final GradientDrawable background = new GradientDrawable();

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        // Reads only these four attributes, while the library's delegate also reads pressed
        // colours, per-corner radii and more.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        background.setColor(ta.getColor(R.styleable.RoundView_rv_backgroundColor, 0));
        background.setCornerRadius(ta.getDimension(R.styleable.RoundView_rv_cornerRadius, 0));
        background.setStroke(ta.getDimensionPixelSize(R.styleable.RoundView_rv_strokeWidth, 0),
                ta.getColor(R.styleable.RoundView_rv_strokeColor, 0));
        ta.recycle();
        view.setBackground(background);
    }

    public void setBackgroundColor(int backgroundColor) {
        background.setColor(backgroundColor);
        view.invalidate();
    }
}
