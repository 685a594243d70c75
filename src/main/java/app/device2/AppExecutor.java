/*
 * Hands callers the one pool object that TaskExecutor.getInstance() returns, and holds no state of
 * its own.
 */
package app.device2;

import app.executor.TaskExecutor;

/**
 * The app's background pool under the name the report code uses: the same pool as
 * app.executor.TaskExecutor.
 */
public class AppExecutor {

    public static TaskExecutor.ManagedExecutor getInstance() {
        return TaskExecutor.getInstance();
    }
}
