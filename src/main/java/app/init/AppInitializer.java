/*
 * Holds an empty static start-up hook that takes the application context.
 */
package app.init;

import android.content.Context;

public class AppInitializer {

    public static void initialize(Context applicationContext) {
    }
}
