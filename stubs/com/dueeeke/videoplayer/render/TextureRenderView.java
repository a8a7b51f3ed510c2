// Stand-in for dkplayer's TextureRenderView: video rendering is a device, so this surface stays blank.
package com.dueeeke.videoplayer.render;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

public class TextureRenderView extends TextureView implements IRenderView {
    public TextureRenderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }
}
