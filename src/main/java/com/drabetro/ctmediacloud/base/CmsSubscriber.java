package com.drabetro.ctmediacloud.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A CmsBackgroundSubscriber whose callbacks run on the main thread. */
public abstract class CmsSubscriber<T> extends CmsBackgroundSubscriber<T> {
    public CmsSubscriber(Context context) {
        super(context);
    }

    @Override
    public void deliver(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
