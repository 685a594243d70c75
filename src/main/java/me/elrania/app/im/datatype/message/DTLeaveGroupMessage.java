/*
 * Group message subclass with a leave reason and a deleteForever switch. The constructor sets
 * msgType 8203 and ack type 8204, and deleteForever defaults to false.
 */
package me.elrania.app.im.datatype.message;

public class DTLeaveGroupMessage extends DTGroupBaseMessage {
	private String leaveReason;
	private boolean deleteForever;
	
	public DTLeaveGroupMessage() {
		setMsgType(8203);
		setAckMsgType(8204);
	}
	public String getLeaveReason() {
		return leaveReason;
	}
	public boolean isDeleteForever() {
		return deleteForever;
	}
	public void setDeleteForever(boolean deleteForever) {
		this.deleteForever = deleteForever;
	}
	
	public void setLeaveReason(String leaveReason) {
		this.leaveReason = leaveReason;
	}
}
