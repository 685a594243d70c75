/*
 * Lazily created singleton exposing a native URL-signing call, loaded from the apisign library at
 * class initialisation.
 */
package me.elrania.im.signmodule;

public class APISignJni {

    private static volatile APISignJni instance;

    private APISignJni() {

    }

    public static APISignJni getInstance() {
        if (instance == null) {
            synchronized (APISignJni.class) {
                // Second check under the lock stops two racing threads from creating two
                // instances.
                if (instance == null) {
                    instance = new APISignJni();
                }
            }
        }
        return instance;
    }

    public native String getURLSign(String key, String oldUrl, String requestType, String uuid);

    static {
        System.loadLibrary("apisign");
    }

}
