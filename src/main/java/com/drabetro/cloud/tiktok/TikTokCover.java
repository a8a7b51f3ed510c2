package com.drabetro.cloud.tiktok;

import android.view.View;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * The cover of a short-video page: its thumb shows until the video plays and stays clear while
 * it plays or is paused. A tap on it pauses or resumes the video.
 */
public class TikTokCover implements IControlComponent {
    private final ImageView thumb;
    private ControlWrapper controlWrapper;

    public TikTokCover(ImageView thumb) {
        this.thumb = thumb;
        thumb.setOnClickListener(v -> {
            if (controlWrapper != null) {
                controlWrapper.togglePlay();
            }
        });
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return thumb;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Alpha rather than visibility, so the cleared cover still takes the pause tap.
        boolean started = playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_PAUSED;
        thumb.setAlpha(started ? 0f : 1f);
    }
}
