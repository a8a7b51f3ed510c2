package com.drabetro.cloud.topic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabetro.cloud.entities.NewLiveLyEntity;
import com.drabetro.cloud.tiktok.TikTokCover;

import java.util.List;

import yfdzb.ycnews.cn.R;

/**
 * Full-screen pages of one short video: cover, title, author avatar and follow state, like and
 * collect counts. The rows look the same whatever flag, isCommunity or isPost say of where the
 * video came from. A tap on the avatar goes to the user click listener. Each page view carries
 * its TikTokHolder as its tag.
 */
public class TikTokVideoAdapter extends BaseQuickAdapter<NewLiveLyEntity.ListBean, BaseViewHolder> {
    private View.OnClickListener userClickListener;

    public TikTokVideoAdapter(Context context, int layoutResId, List<NewLiveLyEntity.ListBean> data,
                              String flag, boolean isCommunity, boolean isPost) {
        super(layoutResId, data);
    }

    public void setOnUserClickListener(View.OnClickListener listener) {
        userClickListener = listener;
    }

    @Override
    protected void onItemViewHolderCreated(@NonNull BaseViewHolder viewHolder, int viewType) {
        viewHolder.itemView.setTag(new TikTokHolder(viewHolder.itemView));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NewLiveLyEntity.ListBean bean) {
        ((TikTokHolder) holder.itemView.getTag()).position = holder.getLayoutPosition();
        holder.setText(R.id.tv_title, TextUtils.isEmpty(bean.getTitle()) ? bean.getSummary() : bean.getTitle());
        holder.setText(R.id.txt_like_num, String.valueOf(bean.getDigg()));
        holder.setImageResource(R.id.iv_like, bean.isDigg() ? R.drawable.tiktoklike : R.drawable.tiktoklike_not);
        // The screen counts collects up and down from this text, so it is always a number.
        holder.setText(R.id.txt_collection_num, TextUtils.isEmpty(bean.getCollections()) ? "0" : bean.getCollections());
        holder.setImageResource(R.id.iv_collection, bean.isColl() ? R.drawable.icon_collection : R.drawable.icon_collection_not);
        holder.setText(R.id.tv_focus, bean.isFocus() ? "已关注" : "关注");
        holder.setGone(R.id.tv_focus, !bean.isIs_User());
        Glide.with(holder.itemView).load(bean.getThumb()).into(holder.<ImageView>getView(R.id.iv_thumb));
        ImageView avatar = holder.getView(R.id.iv_circle_avatar);
        Glide.with(avatar).load(bean.getUser() == null ? null : bean.getUser().getAvatar())
                .placeholder(R.drawable.default_avatar).into(avatar);
        avatar.setOnClickListener(userClickListener);
    }

    public static class TikTokHolder {
        public int position;
        public TikTokCover coverView;
        public ViewGroup playerContainer;

        TikTokHolder(View itemView) {
            coverView = new TikTokCover(itemView.findViewById(R.id.iv_thumb));
            playerContainer = itemView.findViewById(R.id.container);
        }
    }
}
