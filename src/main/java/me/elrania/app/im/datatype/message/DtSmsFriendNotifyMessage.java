/*
 * Holds a phone number, an integer secreted value and a user id for one notice; the constructor
 * stamps the message type code and the setters store values as given.
 */
package me.elrania.app.im.datatype.message;

public class DtSmsFriendNotifyMessage extends DTMessage {

	private String phoneNumber;
	private int secreted;
	private long userId;
	
	public DtSmsFriendNotifyMessage(){
		setMsgType(563);
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public int getSecreted() {
		return secreted;
	}

	public long getUserId() {
		return userId;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setSecreted(int secreted) {
		this.secreted = secreted;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	
}
