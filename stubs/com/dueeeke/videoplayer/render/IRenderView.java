// Stand-in for dkplayer's IRenderView: the surface a VideoView would show its frames on.
package com.dueeeke.videoplayer.render;

import android.view.View;

public interface IRenderView {
    View getView();
}
