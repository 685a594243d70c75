/*
 * Shared fields for the group messages here: group id, version, type, owner and flag, the raw id
 * and type of the source, a reply type code, and two version numbers. Subclasses set their own
 * message type in their constructors, and request classes also set the reply type there. toString
 * extends DTMessage's text with these fields, and subclasses extend it in turn.
 */
package me.elrania.app.im.datatype.message;

public class DTGroupBaseMessage extends DTMessage {
	/**
	 * Stays 0 unless a subclass constructor sets it; each request class here pairs its type with
	 * the next number, e.g. 8197 with 8198 and 8199 with 8200.
	 */
	private int ackMsgType;
	private long groupId;
	private long groupVersionCode;
	private int groupType;
	private String srcRawId;
	private int rawType;
	/**
	 * Unlike the other numeric fields these two start at 1, not 0, and toString prints them
	 * whether or not they were set.
	 */
	private int groupMsgVersion = 1;//default send v1
	private int appLevel = 1;//default send v1
	private long groupOwnderId;
	private long groupFlag;

	public int getAckMsgType() {
		return ackMsgType;
	}

	public void setAckMsgType(int ackMsgType) {
		this.ackMsgType = ackMsgType;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getGroupVersionCode() {
		return groupVersionCode;
	}

	public void setGroupVersionCode(long groupVersionCode) {
		this.groupVersionCode = groupVersionCode;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public String getSrcRawId() {
		return srcRawId;
	}

	public void setSrcRawId(String srcRawId) {
		this.srcRawId = srcRawId;
	}

	public int getRawType() {
		return rawType;
	}

	public void setRawType(int rawType) {
		this.rawType = rawType;
	}

	public int getGroupMsgVersion() {
		return groupMsgVersion;
	}

	public void setGroupMsgVersion(int groupMsgVersion) {
		this.groupMsgVersion = groupMsgVersion;
	}

	public int getAppLevel() {
		return appLevel;
	}

	public void setAppLevel(int appLevel) {
		this.appLevel = appLevel;
	}

	public long getGroupOwnderId() {
		return groupOwnderId;
	}

	public void setGroupOwnderId(long groupOwnderId) {
		this.groupOwnderId = groupOwnderId;
	}

	public long getGroupFlag() {
		return groupFlag;
	}

	public void setGroupFlag(long groupFlag) {
		this.groupFlag = groupFlag;
	}
	@Override
	public String toString() {

		// DTMessage's text is followed by groupId with no separator, then " name = value" pairs.
		// groupOwnderId prints under the label ownerId, which the info reply's own ownerId also
		// uses, so its text can hold that label twice.
		StringBuffer sf = new StringBuffer();

		sf.append(super.toString());
		sf.append("groupId = ");
		sf.append(groupId);
		sf.append(" groupVersionCode = ");
		sf.append(groupVersionCode);
		
		sf.append(" groupType = ");
		sf.append(groupType);
		
		sf.append(" srcRawId = ");
		sf.append(srcRawId);
		
		sf.append(" rawType = ");
		sf.append(rawType);
		
		sf.append(" groupMsgVersion = ");
		sf.append(groupMsgVersion);
		
		sf.append(" appLevel = ");
		sf.append(appLevel);
		
		sf.append(" ownerId = ");
		sf.append(groupOwnderId);
		
		sf.append(" groupFlag = ");
		sf.append(groupFlag);

		return sf.toString();

	}
	
	
}
