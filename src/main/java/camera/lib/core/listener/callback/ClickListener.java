/*
 * A single no-argument callback that reports a click and carries no details.
 */
package camera.lib.core.listener.callback;

public interface ClickListener {
    void onClick();
}
