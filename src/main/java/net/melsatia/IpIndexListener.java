/*
 * Callback that receives a position in a list of hosts.
 */
package net.melsatia;

public interface IpIndexListener {
    void onIpIndexChanged(int index);
}
