/*
 * Holds one server route path string, returned by DTCallForJNI.nativeQueryRoutePath, with an
 * unchecked getter and setter.
 */
package me.elrania.app.im.call;

public class QueryRoutePath {
    private String serverRoutePath;

    public String getServerRoutePath() {
        return this.serverRoutePath;
    }

    public void setServerRoutePath(String serverRoutePath) {
        this.serverRoutePath = serverRoutePath;
    }
}
