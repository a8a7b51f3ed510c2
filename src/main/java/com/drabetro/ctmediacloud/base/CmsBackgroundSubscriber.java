package com.drabetro.ctmediacloud.base;

import android.content.Context;

/**
 * Receives the answer of a CTMediaCloudRequest call on the background thread that made the
 * request: the entity on success, the error text on failure.
 */
public abstract class CmsBackgroundSubscriber<T> {
    protected final Context context;

    public CmsBackgroundSubscriber(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String message);

    /** Runs a callback on the thread this subscriber is delivered on. */
    public void deliver(Runnable callback) {
        callback.run();
    }
}
