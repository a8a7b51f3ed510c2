// Stand-in for dkplayer's IControlComponent: a control that follows the player's play state.
package com.dueeeke.videoplayer.controller;

import android.view.View;

public interface IControlComponent {
    void attach(ControlWrapper controlWrapper);

    View getView();

    /** playState is one of VideoView's STATE_ constants. */
    void onPlayStateChanged(int playState);
}
