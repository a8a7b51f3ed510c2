/*
 * Builds a header bar by inflating view_module_header_layout into itself. It sets the title text
 * in the FontUtils typeface and makes itself the click listener of the category_more view, with
 * onClick switching on the clicked view's id.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.utils.FontUtils;

import yfdzb.ycnews.cn.R;

/**
 * 标题栏组件
 */
public class ModuleHeaderView extends RelativeLayout implements View.OnClickListener {
    private TextView titleView;


    public ModuleHeaderView(Context context) {
        this(context, null);
    }

    public ModuleHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModuleHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // With this view as root, the layout is attached as its children, so the findViewById
        // calls below search it.
        LayoutInflater.from(context).inflate(R.layout.view_module_header_layout, this);
        ImageView categoryTag = findViewById(R.id.category_tag);

        titleView = findViewById(R.id.category_title);
        titleView.setTypeface(FontUtils.getTypeface(context));

        findViewById(R.id.category_more).setOnClickListener(this);
        findViewById(R.id.top_line);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.category_more:
                break;
            default:
                break;
        }
    }
}
