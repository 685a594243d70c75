/*
 * Picks how HttpRequest callbacks are run: on Android, runnables go to the main thread through a
 * Handler; elsewhere each post runs on a cached thread pool. The choice is made once, when the
 * class loads, and is shared through getInstance.
 */
package net.jalvovia;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadDispatcher {

    public static final ThreadDispatcher instance = createDefault();

    // Delivers callbacks on the Android main thread
    public static class MainThreadDispatcher extends ThreadDispatcher {

        public static class MainThreadExecutor implements Executor {

            public final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        }

        @Override
        public Executor createExecutor() {
            return new MainThreadExecutor();
        }
    }

    public static ThreadDispatcher createDefault() {
        try {
            // The Build lookup fails off Android, and a zero SDK_INT also falls through, so both
            // cases use the thread pool.
            Class.forName("android.os.Build");
            if (Build.VERSION.SDK_INT != 0) {
                return new MainThreadDispatcher();
            }
        } catch (ClassNotFoundException e) {
        }
        return new ThreadDispatcher();
    }

    public static ThreadDispatcher getInstance() {
        return instance;
    }

    public Executor createExecutor() {
        return Executors.newCachedThreadPool();
    }

    /**
     * Calls createExecutor on every post, so a subclass's choice of executor applies without
     * changing this method.
     */
    public void post(Runnable runnable) {
        createExecutor().execute(runnable);
    }
}
