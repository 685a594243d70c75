/*
 * Asks for a group's details by id and carries a version number through the overridden DTMessage
 * version accessors. Both values start at zero.
 */
package me.elrania.app.im.datatype.message;

public class DtRequestGroupInfoMessage extends DTMessage {
	private long mGroupId;

	public long getGroupId() {
		return mGroupId;
	}

	public void setGroupId(long mGroupId) {
		this.mGroupId = mGroupId;
	}
	
	/**
	 * Declared after the id accessors. The overrides below make getGroupVersion, when called
	 * through a DTMessage reference, return this field.
	 */
	private int mGroupVersion;

	@Override
	public int getGroupVersion() {
		return mGroupVersion;
	}

	@Override
	public void setGroupVersion(int groupVersion) {
		this.mGroupVersion = groupVersion;
	}
}
