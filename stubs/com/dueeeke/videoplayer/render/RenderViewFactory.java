// Stand-in for dkplayer's RenderViewFactory: makes the render surface for a VideoView.
package com.dueeeke.videoplayer.render;

import android.content.Context;

public abstract class RenderViewFactory {
    public abstract IRenderView createRenderView(Context context);
}
