package com.drabetro.cloud.topic.activity;

import android.content.Context;

/**
 * Answer to unfollowing the author of the video shown in a TikTokVideoActivity.
 */
class CancelFocusSubscriber extends FocusSubscriber {

    CancelFocusSubscriber(Context context, TikTokVideoActivity activity) {
        super(context, activity, false);
    }
}
