/*
 * Shows news items in a horizontal looping pager with a dot indicator, and stays hidden until data
 * is bound. initView inflates six_slide_view, sizes its first child to 4:3 of the screen width and
 * connects a SlideNewsAdapter to the pager. bindSlideData fills the adapter, links the indicator,
 * maps adapter click positions back to item indices for the slide listener and starts automatic
 * switching. onResume and onPause resume and pause that switching. setSingleTouchListener may run
 * before or after binding, because clicks read the listener field when they happen.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.adapters.SlideNewsAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.OnSlideClickListener;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.recyclerviewpager.LoopRecyclerViewPager;

import java.util.List;

import yfdzb.ycnews.cn.R;

public class SixSlideNewsView extends BaseSlideNewsView {
    private LoopRecyclerViewPager pager;
    private SixSlideNewsPointsView pointsView;
    private OnSlideClickListener slideClickListener;
    private SlideNewsAdapter adapter;
    private SlideNewsEntity slideEntity;
    private Context context;

    public SixSlideNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SixSlideNewsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.six_slide_view, this);
        int screenWidth = DeviceUtils.getScreenWidth(context);
        // 4:3 of the screen width. Example: 1080px wide gives 810px tall. The size goes on the
        // inflated content: this view's own params are replaced by the inflater that adds it.
        int height = screenWidth * 3 / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, height);
        getChildAt(0).setLayoutParams(params);

        pager = (LoopRecyclerViewPager) findViewById(R.id.six_slide_recyclerview);

        adapter = new SlideNewsAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        pager.setAdapter(adapter);
        pager.setHasFixedSize(true);
        pager.setLongClickable(true);

        pointsView = (SixSlideNewsPointsView) findViewById(R.id.six_points_slide_view);
        // Starts hidden; only a bindSlideData call with at least one item shows it.
        setVisibility(GONE);
    }

    @Override
    public void bindSlideData(SlideNewsEntity slide) {
        // A null entity, a null list or an empty list hides the view and leaves the adapter and
        // slideEntity as they were.
        if (slide == null || slide.getLists() == null || slide.getLists().size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.slideEntity = slide;
        final List<NewItem> newItems = slide.getLists();
        adapter.setList(context, newItems);
        pointsView.setRecyclerViewPager(pager);

        // A new click listener is set on every bind, replacing the previous one.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (slideClickListener != null) {
                    // In loop mode the first position is an extra copy
                    if (pager.getActualItemCount() >= pager.getMinLoopStartCount()) {
                        // Example: with looping active, adapter position 1 reports item 0, while
                        // position 0 becomes -1 and the range check below drops it.
                        position --;
                    }
                    if (position >= 0 && position < pager.getActualItemCount()) {
                        slideClickListener.onSlideClick(position);
                    }
                }
            }
        });

        if (newItems.size() > 1) {
            // post queues the move so it runs after this bind returns and the pager holds the new
            // items; with a single item no move is made.
            post(new Runnable() {
                @Override
                public void run() {
                    pager.moveToItem(0, 1);
                }
            });
        }
        // qtime is taken as seconds. Example: 2.5 gives 2500 ms.
        startAutoSwitch((long) (slide.getQtime() * 1000.0F));
    }

    public void startAutoSwitch(long time) {
        if (pager != null) {
            pager.startAutoSwitch(time);
        }
    }

    @Override
    public void onResume() {
        if (pager != null) {
            pager.resumeAutoSwitch();
        }
    }

    @Override
    public void onPause() {
        if (pager != null) {
            pager.pauseAutoSwitch();
        }
    }

    @Override
    public void setSingleTouchListener(OnSlideClickListener clickListener) {
        this.slideClickListener = clickListener;
    }

    @Override
    public SlideNewsEntity getSlideEntity() {
        return slideEntity;
    }

    @Override
    public boolean hasSlide() {
        // This depends on the adapter count, not on visibility, so it stays true when a later bind
        // with no items hides the view.
        return adapter != null && adapter.getItemCount() > 0;
    }
}
