/*
 * Represents one candidate server with its address, ping time and failure count, and checks its
 * expiry against the current time shifted by PingConfig's offset.
 */
package me.elrania.app.im.ping;

import app.ping.report.PingConfig;

public class ServerEntity {
	public String ip;
	public String ipType;
	public String port;
	
	public int nodeId;
	public int siteClusterId;
	public int role;
	public int pw = 1;
	/**
	 * Default until a ping result is stored; ServerListCache sorts ascending on this value.
	 */
	public int pingTime = 100000;
	
	public int failedCount;
	public long expireTime;
	
	public boolean isServerExpired() {
		long now = System.currentTimeMillis() - PingConfig.getInstance().getTimeOffset();
		if (now > this.expireTime) {
			return true;
		}
		
		return false;
	}
	
	public boolean willServerExpired() {
		long now = System.currentTimeMillis() - PingConfig.getInstance().getTimeOffset();
		// expires within the next 7 days
		if (now + 604800000L > this.expireTime) {
			return true;
		}
		
		return false;
	}
}
