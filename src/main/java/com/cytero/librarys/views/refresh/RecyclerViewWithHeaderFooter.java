/*
 * Keeps header and footer views in two small adapters and, in setAdapter, joins them around the
 * caller's adapter with a ConcatAdapter. getAdapter then returns the ConcatAdapter, not the one
 * passed in. Views added before or after setAdapter appear either way, since each add notifies its
 * own adapter. A vertical LinearLayoutManager is set unless the attributes already supplied one.
 */
package com.cytero.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list that shows header views above and footer views below the rows of the adapter
 * it is given. The given adapter keeps its own positions.
 */
public class RecyclerViewWithHeaderFooter extends RecyclerView {
    private final ViewsAdapter headers = new ViewsAdapter();
    private final ViewsAdapter footers = new ViewsAdapter();

    public RecyclerViewWithHeaderFooter(Context context) {
        this(context, null);
    }

    public RecyclerViewWithHeaderFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    public void addHeaderView(View view) {
        headers.add(view);
    }

    public void addFooterView(View view) {
        footers.add(view);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new ConcatAdapter(headers, adapter, footers));
    }

    /** One row per view, each view its own view type. */
    private static class ViewsAdapter extends Adapter<ViewHolder> {
        private final List<View> views = new ArrayList<>();

        void add(View view) {
            // A view without layout params becomes a full-width, wrap-height row.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            views.add(view);
            notifyItemInserted(views.size() - 1);
        }

        @Override
        public int getItemViewType(int position) {
            // The position doubles as the view type, so each view gets its own holder and is never
            // rebound into another slot. ConcatAdapter by default keeps these types apart from the
            // wrapped adapter's types.
            return position;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is the index into views, so the holder wraps exactly the view added at that
            // index.
            return new ViewHolder(views.get(viewType)) {
            };
        }

        /**
         * Nothing to bind: the views are already filled by whoever added them.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return views.size();
        }
    }
}
