/*
 * Keeps one boolean flag in its own file "never_clear", so clearing "local_info" leaves it in
 * place.
 */
package app.device2;

import android.content.Context;
import android.content.SharedPreferences;

import app.device3.AppContext;

public class NeverClearStore {
    public static boolean isForceClearPingDir() {
        return AppContext.getContext().getSharedPreferences("never_clear", Context.MODE_PRIVATE).getBoolean("forceClearPingDir", false);
    }

    public static void setForceClearPingDir(boolean forceClearPingDir) {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("never_clear", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("forceClearPingDir", forceClearPingDir);
        // commit writes to disk before returning, so the flag is saved by the time this call ends.
        editor.commit();
    }
}
