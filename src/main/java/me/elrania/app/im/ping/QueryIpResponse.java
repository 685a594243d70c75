/*
 * Plain holder with no logic; every field except cookie carries a value from the answer.
 */
package me.elrania.app.im.ping;

/**
 * Answer of the navigation server's "/ipcc" call: the client's public IP and its country.
 * Result "1" is success; Result "0" with errorCode "2000" means the new ping is switched off.
 */
public class QueryIpResponse {
	public String Result;
	public String errorCode;
	public String clientIp;
	public String ipCountryCode;
	public String keyId;
	/**
	 * serverTime and the version fields are numbers, unlike Result and errorCode, which hold their
	 * codes as text.
	 */
	public long serverTime;
	public int serverVersion;
	public int domainVersion;

	/**
	 * Not sent by the server: PingManager2 stamps the request's cookie here so only the answer to
	 * the latest query is used.
	 */
	public long cookie;
}
