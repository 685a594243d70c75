/*
 * Group message subclass that carries the id and integer type of a member who left. It sets no
 * message type of its own and keeps the base toString.
 */
package me.elrania.app.im.datatype.message;

public class DTGroupMemberLeaveBroadcastMessage extends DTGroupBaseMessage {
	private String leaveMemberRawId;
	private int leaveMemeberRawType;
	
	public String getLeaveMemberRawId() {
		return leaveMemberRawId;
	}
	public int getLeaveMemeberRawType() {
		return leaveMemeberRawType;
	}
	public void setLeaveMemberRawId(String leaveMemberRawId) {
		this.leaveMemberRawId = leaveMemberRawId;
	}
	public void setLeaveMemeberRawType(int leaveMemeberRawType) {
		this.leaveMemeberRawType = leaveMemeberRawType;
	}
}
