/*
 * A Runnable whose run does nothing, for places that require a task.
 */
package app.consent;

public class PlaceholderTask implements Runnable {

    @Override
    public void run() {
    }
}
