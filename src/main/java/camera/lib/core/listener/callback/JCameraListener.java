/*
 * Receives a captured Bitmap, or a recording's url with its first-frame Bitmap.
 */
package camera.lib.core.listener.callback;

import android.graphics.Bitmap;

public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
