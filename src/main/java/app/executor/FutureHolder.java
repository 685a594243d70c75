/*
 * Holds the Future that ManagedExecutor.submit returns to callers.
 */
package app.executor;

import java.util.concurrent.Future;

public class FutureHolder {
    public Future future;

    public FutureHolder(Future f) {
        this.future = f;
    }
}
