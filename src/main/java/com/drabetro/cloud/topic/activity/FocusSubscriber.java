package com.drabetro.cloud.topic.activity;

import android.content.Context;

import com.cytero.librarys.utils.ToastUtilss;
import com.drabetro.cloud.entities.FocusEntity;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * Answer to following the author of the video shown in a TikTokVideoActivity: on success the
 * screen and its item take the new state and the follow button is repainted.
 */
class FocusSubscriber extends CmsSubscriber<FocusEntity> {
    private final TikTokVideoActivity activity;
    private final boolean focus;

    FocusSubscriber(Context context, TikTokVideoActivity activity) {
        this(context, activity, true);
    }

    FocusSubscriber(Context context, TikTokVideoActivity activity, boolean focus) {
        super(context);
        this.activity = activity;
        this.focus = focus;
    }

    @Override
    public void onSuccess(FocusEntity focusEntity) {
        activity.isFocused = focus;
        activity.currentBean.setFocus(focus);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String message) {
        ToastUtilss.toastText(activity, message);
    }
}
