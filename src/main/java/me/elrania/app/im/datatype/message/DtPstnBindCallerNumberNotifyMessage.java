/*
 * Carries a caller number and a public id for a PSTN caller-number binding notice. It sets no type
 * code of its own, and the two fields start as null and 0.
 */
package me.elrania.app.im.datatype.message;

public class DtPstnBindCallerNumberNotifyMessage extends DTMessage {
	private String callerNumber;
	private long publicId;
	
	public String getCallerNumber() {
		return callerNumber;
	}
	public void setCallerNumber(String callerNumber) {
		this.callerNumber = callerNumber;
	}
	public long getPublicId() {
		return publicId;
	}
	public void setPublicId(long publicId) {
		this.publicId = publicId;
	}
}
