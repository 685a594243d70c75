/*
 * Holds a snapshot of a network environment and tests whether a stored snapshot, such as the one
 * ServerListCache keeps, matches this one. The stored snapshot's connection type decides which
 * fields must be equal. toString produces the lines that isNetMatched logs.
 */
package me.elrania.app.im.ping;

import me.elrania.app.im.log.DTLog;

public class LocalNetEnv {

	private static final String TAG = "Ping";
	
	public final static int CONNECTION_TYPE_WIFI = 1;
	public final static int CONNECTION_TYPE_MOBILE = 2;
	
	/**
	 * Only CONNECTION_TYPE_WIFI and CONNECTION_TYPE_MOBILE get field checks in isNetMatched; any
	 * other value in the argument skips every check.
	 */
	public int dataConnectionType; //wifi or mobile
	
	public String curIsoCountryCode;
	public String timeZone;
	public String wifiSSID;
	
	public int networkType;
	public String networkOperator;
	public String carrierName;
	
	/**
	 * The argument's connection type picks the rule. For Wi-Fi, this object must also be on Wi-Fi
	 * with an equal SSID. For mobile, it must be on mobile with an equal operator, carrier name
	 * and time zone. Any other type matches at once. curIsoCountryCode and networkType are never
	 * compared.
	 */
	public boolean isNetMatched(LocalNetEnv localNetEnv) {
		DTLog.i(TAG, "isNetMatched localNetEnv = " + localNetEnv.toString());
		DTLog.i(TAG, "isNetMatched currentNetEnv = " + this.toString());
		
		if (localNetEnv.dataConnectionType == CONNECTION_TYPE_WIFI) {
			if (this.dataConnectionType != CONNECTION_TYPE_WIFI) {
				return false;
			}
			
			if (!this.wifiSSID.equals(localNetEnv.wifiSSID)) {
				return false;
			}
		}else if (localNetEnv.dataConnectionType == CONNECTION_TYPE_MOBILE) {
			if (this.dataConnectionType != CONNECTION_TYPE_MOBILE) {
				return false;
			}
			
			if (!this.networkOperator.equals(localNetEnv.networkOperator)) {
				return false;
			}
			
			if (!this.carrierName.equals(localNetEnv.carrierName)) {
				return false;
			}
			
			if (!this.timeZone.equals(localNetEnv.timeZone)) {
				return false;
			}
		}
		
		DTLog.i(TAG, "isNetMatched matched");
		return true;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("dataConnectionType=");
		sb.append(this.dataConnectionType);
		
		sb.append(" curIsoCountryCode=");
		sb.append(this.curIsoCountryCode);
		
		sb.append(" timeZone=");
		sb.append(this.timeZone);
		
		sb.append(" wifiSSID=");
		sb.append(this.wifiSSID);
		
		sb.append(" networkType=");
		sb.append(this.networkType);
		
		sb.append(" networkOperator=");
		sb.append(this.networkOperator);
		
		sb.append(" carrierName=");
		sb.append(this.carrierName);
		
		return sb.toString();
	}
	
}
