/*
 * Holds a contact's display data, ids, a group flag, an optional child list and a
 * delete-relationship marker. It applies the same checks as me.elrania.app.im.contact.DTContact,
 * but spells them with the literal strings "master" and "slave", which match its own constants. It
 * is a separate type, and its child list holds contact.DTContact objects, not instances of this
 * class.
 */
package me.elrania.app.im.datatype;

import java.io.Serializable;
import java.util.ArrayList;

public class DTContact implements Serializable {
	public static final String DELETE_MASTER = "master";
	public static final String DELETE_SLAVE = "slave";
	private String mDisplayName;
	private String mPhoneNumber;
	private int mCountryCode;
	private long mElraniaId;
	private String mSendedInviteDay;
	private boolean mIsGroup;
	private ArrayList<me.elrania.app.im.contact.DTContact> mChildUsers;
	private long mContactId;
	private long mUserId;
	/**
	 * Only the exact strings "master" and "slave" count for isDeleteMaster, isDeleteSlave and
	 * isDeleteFriend; null or any other text makes all three false.
	 */
	private String mDeleteMasterSlaveStr;

	public String getDeleteMasterSlaveStr() {
		return this.mDeleteMasterSlaveStr;
	}

	public void setDeleteMasterSlaveStr(String deleteMasterOrSlaveStr) {
		this.mDeleteMasterSlaveStr = deleteMasterOrSlaveStr;
	}

	public boolean isDeleteMaster() {
		return this.mDeleteMasterSlaveStr != null && this.mDeleteMasterSlaveStr.equals("master");
	}

	public boolean isDeleteSlave() {
		return this.mDeleteMasterSlaveStr != null && this.mDeleteMasterSlaveStr.equals("slave");
	}

	/**
	 * A false argument maps to "slave", so the result is always one of the two recognised markers.
	 */
	public static String getIsDeleteMasterStr(boolean isDeleteMaster) {
		if (isDeleteMaster) {
			return "master";
		}
		return "slave";
	}

	public boolean isDeleteFriend() {
		return this.mDeleteMasterSlaveStr != null && this.mDeleteMasterSlaveStr.length() > 0 && (this.mDeleteMasterSlaveStr.equals("master") || this.mDeleteMasterSlaveStr.equals("slave"));
	}

	/**
	 * Both branches store a recognised marker, so isDeleteFriend is true after any call.
	 */
	public void setIsDeleteMaster(boolean isDeleteMaster) {
		if (isDeleteMaster) {
			setDeleteMasterSlaveStr("master");
		} else {
			setDeleteMasterSlaveStr("slave");
		}
	}

	/**
	 * Returns the stored list itself, so changes the caller makes show up in this object; it is
	 * null until setChildUsers runs.
	 */
	public ArrayList<me.elrania.app.im.contact.DTContact> getChildUsers() {
		return this.mChildUsers;
	}

	public String getDisplayName() {
		return this.mDisplayName;
	}

	public long getElraniaId() {
		return this.mElraniaId;
	}

	public String getPhoneNumber() {
		return this.mPhoneNumber;
	}

	public String getSenedInviteDay() {
		return this.mSendedInviteDay;
	}

	public void setChildUsers(ArrayList<me.elrania.app.im.contact.DTContact> childUsers) {
		this.mChildUsers = childUsers;
	}

	public void setElraniaId(long elraniaId) {
		this.mElraniaId = elraniaId;
	}

	public void setDisplayName(String displayName) {
		this.mDisplayName = displayName;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.mPhoneNumber = phoneNumber;
	}

	public void setSenedInviteDay(String sendedInviteDay) {
		this.mSendedInviteDay = sendedInviteDay;
	}

	public boolean isGroup() {
		return this.mIsGroup;
	}

	public void setIsGroup(boolean isGroup) {
		this.mIsGroup = isGroup;
	}

	public void setContactId(long contactId) {
		this.mContactId = contactId;
	}

	public long getContactId() {
		return this.mContactId;
	}

	public void setUserId(long userId) {
		this.mUserId = userId;
	}

	public long getUserId() {
		return this.mUserId;
	}

	public void setCountryCode(int countryCode) {
		this.mCountryCode = countryCode;
	}

	public int getCountryCode() {
		return this.mCountryCode;
	}
}
