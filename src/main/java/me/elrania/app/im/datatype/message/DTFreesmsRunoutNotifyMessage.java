/*
 * A message of type 12544 holding a version code, SMS type, scope and status as plain ints with
 * getters and setters; toString prints all four as comma-separated name = value pairs.
 */
package me.elrania.app.im.datatype.message;

public class DTFreesmsRunoutNotifyMessage extends DTMessage {
	
	private int versionCode;
	private int smsType;
	private int scope;
	/**
	 * Starts at 1 rather than 0, and keeps that value until setStatus changes it.
	 */
	private int status = 1;
	
	public DTFreesmsRunoutNotifyMessage() {
		setMsgType(12544);
	}

	public int getVersionCode() {
		return versionCode;
	}

	public int getSmsType() {
		return smsType;
	}

	public int getScope() {
		return scope;
	}
	
	public int getStatus() {
		return status;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setSmsType(int smsType) {
		this.smsType = smsType;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "versionCode = " + this.versionCode
				+ ", smsType = " + this.smsType
				+ ", scope = " + this.scope
				+ ", status = " + this.status;
	}
}
