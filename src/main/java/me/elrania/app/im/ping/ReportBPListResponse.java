/*
 * Holds only the report answer's status and client fields; unlike the list responses, it carries
 * no entries.
 */
package me.elrania.app.im.ping;

/**
 * Answer of the connect-status report (plist/dlist); ReportManager posts it on the EventBus.
 */
public class ReportBPListResponse {
	public String Result;
	public String errorCode;
	public String clientIp;
	public String ipCountryCode;
	public String keyId;
	public long serverTime;
	public int serverVersion;
	public int domainVersion;
}
