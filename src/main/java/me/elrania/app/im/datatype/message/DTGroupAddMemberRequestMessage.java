/*
 * A group request of type 8197 whose reply type is recorded as 8198, carrying the members to add
 * plus two booleans, needNotifyMember and forceNew, both false until set.
 */
package me.elrania.app.im.datatype.message;

import java.util.ArrayList;

import me.elrania.app.im.datatype.DTGroupMember;

public class DTGroupAddMemberRequestMessage extends DTGroupBaseMessage {
	private boolean needNotifyMember;
	private boolean forceNew;
	/**
	 * May be null. toString is inherited from DTGroupBaseMessage and leaves the members and both
	 * booleans out.
	 */
	private ArrayList<DTGroupMember> memberList;
	
	
	public DTGroupAddMemberRequestMessage() {
		setMsgType(8197);
		setAckMsgType(8198);
	}


	public boolean isNeedNotifyMember() {
		return needNotifyMember;
	}


	public void setNeedNotifyMember(boolean needNotifyMember) {
		this.needNotifyMember = needNotifyMember;
	}

	public boolean isForceNew() {
		return forceNew;
	}


	public void setForceNew(boolean forceNew) {
		this.forceNew = forceNew;
	}

	public ArrayList<DTGroupMember> getMemberList() {
		return memberList;
	}


	public void setMemberList(ArrayList<DTGroupMember> memberList) {
		this.memberList = memberList;
	}
	
	
	
}
