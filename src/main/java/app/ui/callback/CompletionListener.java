/*
 * Single-method callback with no arguments, usable as a lambda.
 */
package app.ui.callback;

/** A dialog flow ended (closed or its action taken). */
public interface CompletionListener {
    void onComplete();
}
