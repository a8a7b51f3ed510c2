package com.drabetro.cloud.tiktok.controller;

import android.content.Context;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * The controller of the short-video pages. It draws nothing over the video: each page's own
 * cover (added as a private control view) follows the play state.
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(Context context) {
        super(context);
    }
}
