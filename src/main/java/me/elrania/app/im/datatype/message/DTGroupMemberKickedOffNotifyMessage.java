/*
 * Group message subclass that adds the group owner's name and appends it to the base string form,
 * printing "ownerName = null" when the name is unset.
 */
package me.elrania.app.im.datatype.message;

public class DTGroupMemberKickedOffNotifyMessage extends DTGroupBaseMessage {
	private String groupOwnerName;
	
	public String getGroupOwnerName() {
		return groupOwnerName;
	}

	public void setGroupOwnerName(String groupOwnerName) {
		this.groupOwnerName = groupOwnerName;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(" ownerName = ");
		sb.append(groupOwnerName);
		return sb.toString();
	}
}
