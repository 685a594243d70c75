/*
 * Names one member by raw id and raw type on top of the group fields. With no constructor of its
 * own it sets no message type, and its reply type stays 0.
 */
package me.elrania.app.im.datatype.message;

public class DTGroupMemberComebackBroadcastMessage extends DTGroupBaseMessage {

	private String comebackMemberRawId;
	private int comebackMemberRawType;
	
	public String getComebackMemberRawId() {
		return comebackMemberRawId;
	}
	public void setComebackMemberRawId(String comebackMemberRawId) {
		this.comebackMemberRawId = comebackMemberRawId;
	}
	public int getComebackMemberRawType() {
		return comebackMemberRawType;
	}
	public void setComebackMemberRawType(int comebackMemberRawType) {
		this.comebackMemberRawType = comebackMemberRawType;
	}
	
}
