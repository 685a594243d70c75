/*
 * Holds a snapshot of a group: its id, member count, owner id, a version number and whether the
 * message came from the owner. The version accessors override those of DTMessage, so code that
 * reads the version through a DTMessage reference gets this class's own groupVersion field.
 */
package me.elrania.app.im.datatype.message;

public class DtGroupInfoMessage extends DTMessage {
	private long groupId;

	private int groupUserCount;

	private int groupVersion;

	private long groupOwnerId;
	
	private boolean isFromOwner;

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public int getGroupUserCount() {
		return groupUserCount;
	}

	public void setGroupUserCount(int groupUserCount) {
		this.groupUserCount = groupUserCount;
	}

	@Override
	public int getGroupVersion() {
		return groupVersion;
	}

	@Override
	public void setGroupVersion(int groupVersion) {
		this.groupVersion = groupVersion;
	}

	public long getGroupOwnerId() {
		return groupOwnerId;
	}

	public void setGroupOwnerId(long groupOwnerId) {
		this.groupOwnerId = groupOwnerId;
	}

	/**
	 * The getter is named getIsFromOwner rather than isFromOwner, so callers must use this name.
	 * The value is false until set.
	 */
	public boolean getIsFromOwner() {
		return isFromOwner;
	}

	public void setIsFromOwner(boolean isFromOwner) {
		this.isFromOwner = isFromOwner;
	}
}
