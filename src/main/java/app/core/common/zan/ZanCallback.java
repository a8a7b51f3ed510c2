package app.core.common.zan;

import android.content.Context;

/**
 * Handed to ZanRecordManager by a screen; receives the like record last saved or found.
 */
public class ZanCallback<T> {
    private T record;

    public ZanCallback(Context context) {
    }

    void onRecord(T record) {
        this.record = record;
    }
}
