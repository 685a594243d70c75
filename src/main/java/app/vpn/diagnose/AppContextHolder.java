/*
 * Supplies the process's Application and its application Context to code that has no Context
 * passed in. The first call to getApplication finds the Application by reflection on framework
 * classes and caches it in the static application field. setApplication can also fill that field
 * directly, and later calls return the cached value.
 */
package app.vpn.diagnose;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

public class AppContextHolder {
    public static final Object lock = new Object();

    /**
     * Returns null when neither reflective lookup found an Application and none was set.
     */
    public static Context getContext() {
        Application app = getApplication();
        if (app != null) {
            return app.getApplicationContext();
        }
        return null;
    }

    public static Application getApplication() {
        // The field is checked outside and again inside the lock, so only the first caller runs
        // the reflection while concurrent callers wait for its result.
        if (application == null) {
            synchronized (lock) {
                if (application == null) {
                    try {
                        Class activityThreadClass = Class.forName("android.app.ActivityThread");
                        Method applicationMethod = activityThreadClass.getDeclaredMethod("currentApplication");
                        applicationMethod.setAccessible(true);
                        application = (Application) applicationMethod.invoke(null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Once ActivityThread has produced an Application, the AppGlobals lookup below
                    // is skipped.
                    if (application != null) {
                        return application;
                    }

                    try {
                        Class appGlobalsClass = Class.forName("android.app.AppGlobals");
                        Method applicationMethod = appGlobalsClass.getDeclaredMethod("getInitialApplication");
                        applicationMethod.setAccessible(true);
                        application = (Application) applicationMethod.invoke(null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application application;
}
