/*
 * A group reply carrying two lists of group ids, owned and participated; each setter stores the
 * given list and each getter returns it, and either is null until set.
 */
package me.elrania.app.im.datatype.message;

import java.util.ArrayList;

public class DTGetOwnedParticipatedGroupListAckMessage extends DTGroupAckMessage {
	private ArrayList<Long> ownedGroupList;
	private ArrayList<Long> participatedGroupList;
	
	public ArrayList<Long> getOwnedGroupList() {
		return ownedGroupList;
	}
	public ArrayList<Long> getParticipatedGroupList() {
		return participatedGroupList;
	}
	public void setOwnedGroupList(ArrayList<Long> ownedGroupList) {
		this.ownedGroupList = ownedGroupList;
	}
	public void setParticipatedGroupList(ArrayList<Long> participatedGroupList) {
		this.participatedGroupList = participatedGroupList;
	}
	
}
