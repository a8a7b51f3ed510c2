// Stand-in for dkplayer's VideoView (com.dueeeke.videoplayer): video rendering is a device, so this plain view only keeps the url, the play state and its controller, and draws no video.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.RenderViewFactory;

public class VideoView<P> extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    private String url;
    private boolean looping;
    private int screenScaleType;
    private int playState = STATE_IDLE;
    private BaseVideoController controller;
    private RenderViewFactory renderViewFactory;
    private IRenderView renderView;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setScreenScaleType(int screenScaleType) {
        this.screenScaleType = screenScaleType;
    }

    public void setRenderViewFactory(RenderViewFactory renderViewFactory) {
        this.renderViewFactory = renderViewFactory;
    }

    /** The controller lies over the video and hears of every play-state change. */
    public void setVideoController(BaseVideoController controller) {
        removeView(this.controller);
        this.controller = controller;
        controller.setMediaPlayer(this);
        addView(controller, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Plays the url: adds the render surface, then goes through preparing to playing. */
    public void start() {
        if (url == null || isPlaying()) return;
        if (renderView == null && renderViewFactory != null) {
            renderView = renderViewFactory.createRenderView(getContext());
            addView(renderView.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setPlayState(STATE_PREPARING);
        setPlayState(STATE_PREPARED);
        setPlayState(STATE_PLAYING);
    }

    public void pause() {
        if (isPlaying()) setPlayState(STATE_PAUSED);
    }

    public void resume() {
        if (playState == STATE_PAUSED) setPlayState(STATE_PLAYING);
    }

    /** Stops playing and drops the render surface; the url stays until the next setUrl. */
    public void release() {
        if (renderView != null) removeView(renderView.getView());
        renderView = null;
        setPlayState(STATE_IDLE);
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    private void setPlayState(int playState) {
        this.playState = playState;
        if (controller != null) controller.setPlayState(playState);
    }
}
