// Stand-in for dkplayer's ControlWrapper: what a control component may ask of the player.
package com.dueeeke.videoplayer.controller;

import com.dueeeke.videoplayer.player.VideoView;

public class ControlWrapper {
    private final VideoView<?> videoView;

    public ControlWrapper(VideoView<?> videoView) {
        this.videoView = videoView;
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /** Pauses while playing, otherwise resumes. */
    public void togglePlay() {
        if (videoView.isPlaying()) videoView.pause();
        else videoView.resume();
    }
}
