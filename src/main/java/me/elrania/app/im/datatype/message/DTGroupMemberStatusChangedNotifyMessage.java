/*
 * Group message subclass that describes one member's changed status. It holds the member's raw id
 * and raw type, a numeric user id and an integer status, all stored as plain fields with no
 * checks.
 */
package me.elrania.app.im.datatype.message;

public class DTGroupMemberStatusChangedNotifyMessage extends DTGroupBaseMessage {
	private String memberRawId;
	private int memberRawType;
	private long memberUserId;
	private int memberStatus;
	
	public DTGroupMemberStatusChangedNotifyMessage() {
		// Fixes msgType to 8219 at construction, so instances carry that type unless a caller
		// later calls setMsgType.
		setMsgType(8219);
	}
	public String getMemberRawId() {
		return memberRawId;
	}
	public int getMemberRawType() {
		return memberRawType;
	}
	public int getMemberStatus() {
		return memberStatus;
	}
	public long getMemberUserId() {
		return memberUserId;
	}
	public void setMemberRawId(String memberRawId) {
		this.memberRawId = memberRawId;
	}
	public void setMemberRawType(int memberRawType) {
		this.memberRawType = memberRawType;
	}
	public void setMemberStatus(int memberStatus) {
		this.memberStatus = memberStatus;
	}
	public void setMemberUserId(long memberUserId) {
		this.memberUserId = memberUserId;
	}
}
