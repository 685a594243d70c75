/*
 * Loads the app's native library on demand and records the outcome in the static loaded flag.
 */
package app.core;

import me.elrania.app.im.log.DTLog;

public final class NativeLoader {

    public static final NativeLoader instance = new NativeLoader();
    public static boolean loaded = false;

    public final boolean initialize() {
        loaded = loadLibrary();
        return loaded;
    }

    public final boolean loadLibrary() {
        try {
            System.loadLibrary("elrania");
            return true;
        } catch (Throwable e) {
            DTLog.e("CPPModule", e.getMessage());
        }
        return false;
    }
}
