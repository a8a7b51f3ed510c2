// Stand-in for dkplayer's TextureRenderView: video rendering is a device, so this surface stays a plain dark one.
package com.dueeeke.videoplayer.render;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class TextureRenderView extends View implements IRenderView {
    public TextureRenderView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public View getView() {
        return this;
    }
}
