/*
 * Identifies who sent a message by a user id, an elraniaId, a phone number and a country code. It
 * implements java.io.Serializable, so it can be written with Java object streams.
 */
package me.elrania.app.im.datatype.message;

import java.io.Serializable;

public class DtMessageSenderInfo  implements Serializable{
	private long elraniaId;
	private String phoneNumber;
	private long userId;
	/**
	 * countryCode is a short, so it holds values only up to 32767.
	 */
	private short countryCode;
	
	public short getCountryCode() {
		return countryCode;
	}
	public void setCountryCode(short countryCode) {
		this.countryCode = countryCode;
	}
	public long getElraniaId() {
		return elraniaId;
	}
	public void setElraniaId(long elraniaId) {
		this.elraniaId = elraniaId;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
}
