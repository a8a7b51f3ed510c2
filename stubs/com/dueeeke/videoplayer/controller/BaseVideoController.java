// Stand-in for dkplayer's BaseVideoController: the layer over a VideoView that passes play-state changes to its control components.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.List;

public class BaseVideoController extends FrameLayout {
    protected ControlWrapper mControlWrapper;
    private final List<IControlComponent> components = new ArrayList<>(), privateComponents = new ArrayList<>();

    public BaseVideoController(Context context) {
        super(context);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaPlayer(VideoView<?> videoView) {
        mControlWrapper = new ControlWrapper(videoView);
        for (IControlComponent component : components) component.attach(mControlWrapper);
    }

    /**
     * Adds a control component. A private one keeps its view where it is (e.g. in a list item);
     * any other is laid over the video. A private one hears play states until the player goes idle (release).
     */
    public void addControlView(IControlComponent component, boolean isPrivate) {
        components.add(component);
        if (isPrivate) privateComponents.add(component);
        if (mControlWrapper != null) component.attach(mControlWrapper);
        if (!isPrivate) addView(component.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setPlayState(int playState) {
        for (IControlComponent component : components) component.onPlayStateChanged(playState);
        if (playState == VideoView.STATE_IDLE) {
            components.removeAll(privateComponents);
            privateComponents.clear();
        }
    }
}
