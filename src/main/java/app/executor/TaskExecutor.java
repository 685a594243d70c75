/*
 * Provides one shared executor wrapper whose thread pool is built on first use and rebuilt after
 * shutdown. getInstance creates the wrapper with double-checked locking on the volatile field.
 * execute and submit both check the pool before dispatching. shutdown uses shutdownNow, so the
 * next execute or submit starts a fresh pool. Exceptions from dispatch and from submitted tasks
 * are swallowed.
 */
package app.executor;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    public static volatile ManagedExecutor managedExecutor;


    public static ManagedExecutor getInstance() {
        if (managedExecutor == null) {
            synchronized (ManagedExecutor.class) {
                if (managedExecutor == null) {
                    // The wrapper is set up for 5 core threads, at most 15 threads, and a
                    // keep-alive of 1000 ms.
                    managedExecutor = new ManagedExecutor(5, 15, 1000);
                }
            }
        }
        return managedExecutor;
    }

    // Lazily (re)creates its thread pool whenever it is missing or shut down.
    public static class ManagedExecutor {
        public int corePoolSize;
        public int maxPoolSize;
        public long keepAliveTime;
        public ThreadPoolExecutor executor;

        public ManagedExecutor(int coreSize, int maxSize, long keepAlive) {
            this.corePoolSize = coreSize;
            this.maxPoolSize = maxSize;
            this.keepAliveTime = keepAlive;

        }

        public void shutdown() {

            try {
                if (this.executor != null) {
                    // shutdownNow interrupts running tasks and drops queued ones.
                    this.executor.shutdownNow();
                }
            } catch (Exception e) {
            }

        }

        public void execute(Runnable task) {
            if (executor == null || executor.isShutdown())
                executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory());
            try {
                executor.execute(task);
            } catch (Exception e) {
            }
        }

        public FutureHolder submit(final Task task) {
            if (executor == null || executor.isShutdown())
                executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory());
            try {
                return new FutureHolder(executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null task completes as a no-op instead of failing the Future.
                            if (task == null) return;
                            task.call();
                        } catch (Exception e) {
                        }
                    }
                }));

            } catch (Exception e) {
                // Returns null when the pool rejects the task, so callers must check for null
                // before using the holder.
                return null;
            }

        }

    }

}
