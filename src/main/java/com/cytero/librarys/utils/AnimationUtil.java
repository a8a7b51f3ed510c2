package com.cytero.librarys.utils;

import android.app.Activity;

import yfdzb.ycnews.cn.R;

public class AnimationUtil {

    /** Type 0 is the opening transition: the new screen slides in over the old one. */
    public static void setActivityAnimation(Activity activity, int type) {
        if (type == 0) {
            activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        }
    }
}
