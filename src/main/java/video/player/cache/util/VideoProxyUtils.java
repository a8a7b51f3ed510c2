package video.player.cache.util;

import android.view.View;
import android.view.ViewGroup;

public class VideoProxyUtils {

    /** Detaches the view from its parent, so it can be added to another container. */
    public static void removeViewFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
