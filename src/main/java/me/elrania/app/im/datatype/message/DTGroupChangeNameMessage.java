/*
 * A group request of type 8201 with reply type 8202 carrying a group name; the inherited toString
 * leaves the name out.
 */
package me.elrania.app.im.datatype.message;

public class DTGroupChangeNameMessage extends DTGroupBaseMessage {
	private String groupName;
	
	public DTGroupChangeNameMessage() {
		setMsgType(8201);
		setAckMsgType(8202);
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	
}
