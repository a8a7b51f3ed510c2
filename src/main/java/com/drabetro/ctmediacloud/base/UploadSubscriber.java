package com.drabetro.ctmediacloud.base;

/**
 * Receives an upload's progress (bytes sent, total bytes), its parsed answer or its error, all on
 * the main thread.
 */
public abstract class UploadSubscriber<T> {
    public abstract void onLoading(long current, long total);

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable e);
}
