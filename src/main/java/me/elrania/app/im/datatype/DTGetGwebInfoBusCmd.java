/*
 * Request bean. Its four fields pick which bundle the server returns.
 */
package me.elrania.app.im.datatype;

/**
 * Asks for the DTGetGwebInfoBusResponse bundle for this app, store, country and client version.
 */
public class DTGetGwebInfoBusCmd extends DTRestCallBase {
    public String appId;
    public int storeId;
    public int countryCode;
    public String clientVersion;
}
