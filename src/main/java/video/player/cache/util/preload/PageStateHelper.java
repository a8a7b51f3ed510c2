package video.player.cache.util.preload;

import android.content.Context;

/**
 * Stand-in for the video preload cache (plain): it keeps no copies of videos, so every page plays
 * straight from its own address and there is nothing to pause or resume.
 */
public class PageStateHelper {
    private static PageStateHelper instance;

    public static PageStateHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PageStateHelper();
        }
        return instance;
    }

    public void pausePreload(int position, boolean reverse) {
    }

    public void resumePreload(int position, boolean reverse) {
    }

    public String getPlayUrl(String url) {
        return url;
    }

    public void release() {
        instance = null;
    }
}
