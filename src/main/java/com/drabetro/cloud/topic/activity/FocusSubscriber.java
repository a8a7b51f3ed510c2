package com.drabetro.cloud.topic.activity;

import android.content.Context;
import android.widget.TextView;

import com.cytero.librarys.utils.ToastUtilss;
import com.drabetro.cloud.entities.FocusEntity;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import yfdzb.ycnews.cn.R;

/**
 * Answer to following the author of the video shown in a TikTokVideoActivity: on success the
 * screen and its item take the new state and the follow button of each page is repainted (a
 * re-bind would drop the like and collect counts the screen keeps on its views).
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
        show(activity, focus);
    }

    /** The screen, its item and each page's follow button take the follow state (also the answer of the screen's own check). */
    static void show(TikTokVideoActivity activity, boolean focus) {
        activity.isFocused = focus;
        activity.currentBean.setFocus(focus);
        for (int i = 0; i < activity.adapter.getData().size(); i++) {
            TextView button = (TextView) activity.adapter.getViewByPosition(i, R.id.tv_focus);
            if (button != null) button.setText(focus ? "已关注" : "关注");
        }
    }

    @Override
    public void onFailure(String message) {
        ToastUtilss.toastText(activity, message);
    }
}
