/*
 * A group request of type 8199 with reply type 8200 naming one member by raw type and raw id, plus
 * a notification string and two switches, needNotifyMember and deleteForever.
 */
package me.elrania.app.im.datatype.message;

public class DTGroupKickOffMemberMessage extends DTGroupBaseMessage {
	private boolean needNotifyMember;
	/**
	 * Both booleans start false, and the inherited toString prints none of this class's fields.
	 */
	private boolean deleteForever;	
	private String notification;
	/**
	 * The member is named by a raw type and raw id pair, as the source in the base class and the
	 * target in the group IM message are.
	 */
	private int kickoffMemberRawType;
	private String kickoffMemberRawId;

	public DTGroupKickOffMemberMessage() {
		setMsgType(8199);
		setAckMsgType(8200);
	}

	public boolean isNeedNotifyMember() {
		return needNotifyMember;
	}

	public void setNeedNotifyMember(boolean needNotifyMember) {
		this.needNotifyMember = needNotifyMember;
	}

	public boolean isDeleteForever() {
		return deleteForever;
	}

	public void setDeleteForever(boolean deleteForever) {
		this.deleteForever = deleteForever;
	}

	public String getNotification() {
		return notification;
	}

	public void setNotification(String notification) {
		this.notification = notification;
	}

	public int getKickoffMemberRawType() {
		return kickoffMemberRawType;
	}

	public void setKickoffMemberRawType(int kickoffMemberRawType) {
		this.kickoffMemberRawType = kickoffMemberRawType;
	}

	public String getKickoffMemberRawId() {
		return kickoffMemberRawId;
	}

	public void setKickoffMemberRawId(String kickoffMemberRawId) {
		this.kickoffMemberRawId = kickoffMemberRawId;
	}
	
	
}
