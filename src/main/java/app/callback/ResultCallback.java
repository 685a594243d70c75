/*
 * Single-method callback that hands back an untyped Object, which receivers must cast.
 */
package app.callback;

public interface ResultCallback {
    void onResult(Object obj);
}
