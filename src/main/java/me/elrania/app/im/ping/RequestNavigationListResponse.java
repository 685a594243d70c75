/*
 * Holds the navigation answer: the status fields shared with the other ping responses, plus
 * returnMsg and navList with one NavItem per domain.
 */
package me.elrania.app.im.ping;

import java.util.ArrayList;

/**
 * Answer of the navigation-list request: the domains that serve the ping API.
 */
public class RequestNavigationListResponse {
	public String Result;
	public String errorCode;
	public String returnMsg;
	public String clientIp;
	public String ipCountryCode;
	public String keyId;
	public long serverTime;
	public int serverVersion;
	public int domainVersion;
	public ArrayList<NavItem> navList;
}
