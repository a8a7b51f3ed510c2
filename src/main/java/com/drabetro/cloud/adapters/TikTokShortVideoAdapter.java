/*
 * Binds each NewItem into a full-screen page through BaseQuickAdapter. A TikTokHolder is made once
 * per page view, when its view holder is created, and kept as the view's tag. Every later bind
 * reuses that holder, updates its position and fills the title, like count, like icon and
 * Glide-loaded thumbnail.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.tiktok.TikTokCover;

import java.util.List;

import yfdzb.ycnews.cn.R;

/**
 * Full-screen short-video pages: cover, title and like state. Each page view carries its
 * TikTokHolder as its tag, so the screen can move the one player into the page it plays.
 */
public class TikTokShortVideoAdapter extends BaseQuickAdapter<NewItem, BaseViewHolder> {

    public TikTokShortVideoAdapter(Context context, int layoutResId, List<NewItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void onItemViewHolderCreated(@NonNull BaseViewHolder viewHolder, int viewType) {
        viewHolder.itemView.setTag(new TikTokHolder(viewHolder.itemView));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NewItem item) {
        TikTokHolder tikTokHolder = (TikTokHolder) holder.itemView.getTag();
        // This is set on every bind because a recycled view keeps its holder, and with it the
        // position of the item it last showed.
        tikTokHolder.position = holder.getLayoutPosition();
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.txt_like_num, String.valueOf(item.getDigg()));
        holder.setImageResource(R.id.iv_like, item.isIs_digg() ? R.drawable.tiktoklike : R.drawable.tiktoklike_not);
        Glide.with(holder.itemView).load(item.getThumb()).into(holder.<ImageView>getView(R.id.iv_thumb));
    }

    public static class TikTokHolder {
        public int position;
        public TikTokCover tikTokView;
        public ViewGroup videoContainer;

        TikTokHolder(View itemView) {
            // The cover wraps the same iv_thumb image that convert loads the thumbnail into.
            tikTokView = new TikTokCover(itemView.findViewById(R.id.iv_thumb));
            // The adapter puts nothing in this container; it only looks the container up for
            // whoever reads the tag.
            videoContainer = itemView.findViewById(R.id.container);
        }
    }
}
