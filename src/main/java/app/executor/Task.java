/*
 * A no-argument unit of work that ManagedExecutor.submit runs.
 */
package app.executor;

public interface Task {
    void call();
}
