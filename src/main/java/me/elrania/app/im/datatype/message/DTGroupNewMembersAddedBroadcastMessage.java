/*
 * Group message subclass that holds the list of added members. The constructor fixes msgType 8308,
 * and the list is stored and returned by reference, not copied.
 */
package me.elrania.app.im.datatype.message;

import java.util.ArrayList;
import java.util.Arrays;

import me.elrania.app.im.datatype.DTGroupMember;

public class DTGroupNewMembersAddedBroadcastMessage extends DTGroupBaseMessage {
	private ArrayList<DTGroupMember> addedMemberList;
	
	public DTGroupNewMembersAddedBroadcastMessage() {
		setMsgType(8308);
	}
	
	public ArrayList<DTGroupMember> getAddedMemberList() {
		return addedMemberList;
	}

	public void setAddedMemberList(ArrayList<DTGroupMember> addedMemberList) {
		this.addedMemberList = addedMemberList;
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString());
		// A null list prints only the base string. Otherwise each member's own toString follows,
		// bracketed and comma-separated as Arrays.toString formats them.
		if(addedMemberList != null) {
			buffer.append(Arrays.toString(addedMemberList.toArray()));
		}
		
		return buffer.toString();
	}
}
