/*
 * Holds one process-wide flag that registerReceiver sets under the instance lock; calls after the
 * first set it again and change nothing.
 */
package app.ads.common;

/**
 * Shared state of the MoPub adapters: they register once, whichever of them starts first.
 * Nothing in the app reads more of it (what the registration served is not known).
 */
public class SharedPre {
    private static final SharedPre INSTANCE = new SharedPre();

    private boolean registered;

    public static SharedPre getInstance() {
        return INSTANCE;
    }

    public synchronized void registerReceiver() {
        registered = true;
    }
}
