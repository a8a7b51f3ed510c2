package com.zt.player;

/**
 * Stand-in for the IJK player manager (plain): this build plays video only through the VideoView
 * each screen owns and releases itself, so no shared player is left for destory() to release.
 */
public class IjkVideoPlayerManager {
    private static final IjkVideoPlayerManager instance = new IjkVideoPlayerManager();

    public static IjkVideoPlayerManager getInstance() {
        return instance;
    }

    public void destory() {
    }
}
