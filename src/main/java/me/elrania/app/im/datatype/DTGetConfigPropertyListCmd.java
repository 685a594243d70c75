/*
 * Request command that carries a lookup key, set in the constructor, plus an optional country code
 * and client version.
 */
package me.elrania.app.im.datatype;

public class DTGetConfigPropertyListCmd extends DTRestCallBase {
	private String key;
	private String countryCode;
	private String clientVersion;
	
	/**
	 * Cookie and tag go through the inherited setters before the key is stored.
	 */
	public DTGetConfigPropertyListCmd(String key, int commandCookie, int commandTag){
		setCommandCookie(commandCookie);
		setCommandTag(commandTag);
		this.key = key;
	}
	
	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}
	
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	
	
}
