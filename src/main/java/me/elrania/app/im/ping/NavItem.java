/*
 * Describes one navigation endpoint. It builds URLs from protocol, domain and path, judges from
 * its success and failure tallies whether access counts as denied, and flags expiry within a week
 * using PingConfig's time offset.
 */
package me.elrania.app.im.ping;

import app.ping.report.PingConfig;

import me.elrania.app.im.log.DTLog;

public class NavItem {

	private static final String TAG = "PingManager";

	public int pw;
	public int version;
	public String protocolName;
	public String domain;
	public String port;
	public String actionPath;
	
	public int successCount;
	public int failedCount;
	public long startFailedTime;
	public long endFailedTime;
	
	public long expireTime;
	
	/**
	 * Thresholds are looser once the item has ever succeeded. With successCount > 0, access is
	 * denied at 10 failures or 30 minutes between first and last failure; otherwise at 5 failures
	 * or 10 minutes. Example: 0 successes and 3 failures spread over 12 minutes gives denied.
	 */
	public boolean isAcessDenied() {
		long ellpasedTime = this.endFailedTime-this.startFailedTime;
		// Integer division truncates, so 599999 ms counts as 9 minutes.
		long ellpasedTimeInMinutes = ellpasedTime/(60*1000);
		
		DTLog.i(TAG, "isAcessDenied failedCount = " + this.failedCount + " ellpasedTimeInMinutes = " + ellpasedTimeInMinutes);
		if (this.successCount > 0) {
			if (this.failedCount >= 10 || ellpasedTimeInMinutes >= 30) {
				return true;
			}
		}else {
			if (this.failedCount >= 5 || ellpasedTimeInMinutes >= 10) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Ignores actionPath and port and always appends /ipcc after the domain.
	 */
	public String getQueryAPIUrl() {
		String url = this.protocolName + "://" + this.domain;
		
		url += "/ipcc";
		
		return url;
	}
	
	public String getUrl() {
		String url = this.protocolName + "://" + this.domain;
		
		url += this.actionPath;
		
		return url;
	}
	
	public boolean willServerExpired() {
		// A zero expireTime means no expiry is set, so the item is never reported as expiring.
		if (this.expireTime == 0) {
			return false;
		}
		
		long now = System.currentTimeMillis() - PingConfig.getInstance().getTimeOffset();
		// expires within the next 7 days
		if (now + 604800000L > this.expireTime) {
			return true;
		}
		
		return false;
	}
}
