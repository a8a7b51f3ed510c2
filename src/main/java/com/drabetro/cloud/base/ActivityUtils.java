package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cytero.librarys.utils.AnimationUtil;
import com.drabetro.cloud.activities.DetailLinkItemActivity;
import com.drabetro.cloud.activities.DetailLiveActivity;
import com.drabetro.cloud.activities.DetailNewsAudioFiveActivity;
import com.drabetro.cloud.activities.DetailNewsItemFiveActivity;
import com.drabetro.cloud.activities.DetailPicItemFiveActivity;
import com.drabetro.cloud.activities.LoginCloudActivity;
import com.drabetro.cloud.activities.ReplyCommentActivity;
import com.drabetro.cloud.activities.SpecialItemActivity;
import com.drabetro.cloud.activities.TikTokShortVideoActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.ArrayList;

/**
 * Starts the screens shared by the whole app.
 */
public class ActivityUtils {

    /** Opens sign-in; the type, under "login_type", tells it which part of the app asked. */
    public static void startLoginActivity(Activity activity, LoginType type) {
        Intent intent = new Intent(activity, LoginCloudActivity.class);
        intent.putExtra("login_type", type);
        activity.startActivity(intent);
    }

    /**
     * Opens the detail screen for the item's appid with the item under "newItem", the same screens
     * LaunchAtyHelper picks for a feed item: 2 pictures, 3/8/12 link, 5 audio, 10 special (stype 1)
     * or link, 11 live, anything else the article page. A short video (4) opens the vertical player
     * with the item as its one-entry "list".
     */
    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem newItem, boolean withAnimation) {
        switch (newItem.getAppid()) {
            case 2:
                intent.setClass(context, DetailPicItemFiveActivity.class);
                break;
            case 4:
                ArrayList<NewItem> list = new ArrayList<>();
                list.add(newItem);
                bundle.putSerializable("list", list);
                intent.setClass(context, TikTokShortVideoActivity.class);
                break;
            case 5:
                intent.setClass(context, DetailNewsAudioFiveActivity.class);
                break;
            case 10:
                intent.setClass(context, Integer.valueOf(1).equals(newItem.getStype()) ? SpecialItemActivity.class : DetailLinkItemActivity.class);
                break;
            case 11:
                intent.setClass(context, DetailLiveActivity.class);
                break;
            case 3:
            case 8:
            case 12:
                intent.setClass(context, DetailLinkItemActivity.class);
                break;
            default:
                intent.setClass(context, DetailNewsItemFiveActivity.class);
        }
        bundle.putSerializable("newItem", newItem);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (withAnimation && context instanceof Activity) {
            AnimationUtil.setActivityAnimation((Activity) context, 0);
        }
    }

    /** The comment list of a content; the caller adds "app_id", "topicSourceId" and "share_site_id". */
    public static Intent getCommentFloorIntent(Context context) {
        return new Intent(context, ReplyCommentActivity.class);
    }

    /** Earns the signed-in member the credits of an action, e.g. "SYS_READ" for watching a video. */
    public static void getIntegarl(Context context, String action) {
        if (!AccountUtils.isLogin(context)) {
            return;
        }
        CTMediaCloudRequest.getInstance().addIntegral(AccountUtils.getMemberId(context), action, new CmsSubscriber<Object>(context) {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }
}
