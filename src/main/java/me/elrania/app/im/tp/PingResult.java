/*
 * Immutable value: the constructor sets all three fields and there are no setters, so a result is
 * read exactly as given. Address and port are stored whatever the result is.
 */
package me.elrania.app.im.tp;

/**
 * What the native client's edge ping (TpClient.ping) returns: result 0 with the address and port
 * of the edge it chose, any other result when no edge answered.
 */
public class PingResult {

    private int result;
    private String serverAddress;
    private int port;

    public PingResult(int result, String serverAddress, int port) {
        this.result = result;
        this.serverAddress = serverAddress;
        this.port = port;
    }

    public int getResult() {
        return result;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public int getPort() {
        return port;
    }
}
