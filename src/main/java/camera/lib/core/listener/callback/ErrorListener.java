/*
 * Two no-argument callbacks, onError and AudioPermissionError, neither carrying any details.
 */
package camera.lib.core.listener.callback;

public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
