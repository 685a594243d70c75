/*
 * Holds the server-list answer in public fields named after its keys, including the capitalized
 * Result; returnMsg and enabledList are what it adds to the status fields shared by the ping
 * responses.
 */
package me.elrania.app.im.ping;

import java.util.ArrayList;

/**
 * Answer of the server-list request: the edge servers for the client's IP. errorCode "1500"
 * means there is no server for that IP.
 */
public class GetServerListResponse {
	public String Result;
	public String errorCode;
	public String returnMsg;
	public String clientIp;
	public String ipCountryCode;
	public String keyId;
	public long serverTime;
	public int serverVersion;
	public int domainVersion;
	public ArrayList<ServerEntity> enabledList;
}
