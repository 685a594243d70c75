/*
 * Carries a friend request as a plain data holder: an Elrania id, name, gender, city, iso code,
 * greeting text and an auto-invite choice, each set and read through paired accessors. The
 * constructor stamps the message type code, and the class is Serializable.
 */
package me.elrania.app.im.datatype.message;

import java.io.Serializable;

public class DtRequestToBeFriendMessage extends DTMessage implements Serializable {
	
	private long mElraniaId;
	private String mName;
	private String mGender;
	private String mCity;
	
	private boolean autoInvite;
	private String sayHelloMsg;
	private String isoCode;
	
	/**
	 * Every instance reports the same type code through the base class; all other fields start at
	 * Java defaults (0, false, null) until their setters run.
	 */
	public DtRequestToBeFriendMessage(){
		setMsgType(268);
	}

	public boolean getAutoInvite() {
		return autoInvite;
	}

	public String getCity() {
		return mCity;
	}

	public long getElraniaId() {
		return mElraniaId;
	}

	public String getGender() {
		return mGender;
	}

	public String getIsoCode() {
		return isoCode;
	}

	public String getName() {
		return mName;
	}

	public String getSayHelloMsg() {
		return sayHelloMsg;
	}

	public void setAutoInvite(boolean autoInvite) {
		this.autoInvite = autoInvite;
	}

	public void setCity(String city) {
		this.mCity = city;
	}

	public void setElraniaId(long elraniaId) {
		this.mElraniaId = elraniaId;
	}

	public void setGender(String gender) {
		this.mGender = gender;
	}

	public void setIsoCode(String isoCode) {
		this.isoCode = isoCode;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public void setSayHelloMsg(String sayHelloMsg) {
		this.sayHelloMsg = sayHelloMsg;
	}

	@Override
	public String toString() {
		// Null string fields print as null inside the quotes.
		return "DtRequestToBeFriendMessage{mElraniaId=" + mElraniaId + ", mName='" + mName
				+ "', mGender='" + mGender + "', mCity='" + mCity + "', autoInvite="
				+ autoInvite + ", sayHelloMsg='" + sayHelloMsg + "', isoCode='" + isoCode
				+ "'}";
	}
	
	
}
