/*
 * Holds a single int version, set in the constructor.
 */
package app.ping.report;

public class NavVersion {

    public int version;


    public NavVersion(int version) {
        this.version = version;
    }
}
