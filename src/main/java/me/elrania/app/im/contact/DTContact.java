/*
 * Holds one contact's display data and ids, a group flag, an optional list of child contacts and a
 * delete-relationship marker. The marker is a free string, but setIsDeleteMaster and
 * getIsDeleteMasterStr only ever produce "master" or "slave", and the isDelete checks compare
 * against those two constants. Because the class is Serializable, the child list is serialized
 * along with the contact.
 */
package me.elrania.app.im.contact;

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
	private ArrayList<DTContact> mChildUsers;
	private long mContactId;
	private long mUserId;
	/**
	 * Null by default; isDeleteMaster, isDeleteSlave and isDeleteFriend all return false while it
	 * is null or holds any other string.
	 */
	private String mDeleteMasterSlaveStr;

	public String getDeleteMasterSlaveStr() {
		return mDeleteMasterSlaveStr;
	}

	public void setDeleteMasterSlaveStr(String deleteMasterOrSlaveStr) {
		this.mDeleteMasterSlaveStr = deleteMasterOrSlaveStr;
	}

	public boolean isDeleteMaster() {
		// Null is tested first, so a contact with no marker yields false instead of throwing.
		return mDeleteMasterSlaveStr != null && mDeleteMasterSlaveStr.equals(DELETE_MASTER);
	}
	
	public boolean isDeleteSlave() {
		return mDeleteMasterSlaveStr != null && mDeleteMasterSlaveStr.equals(DELETE_SLAVE);
	}

	public static String getIsDeleteMasterStr(boolean isDeleteMaster) {
		if (isDeleteMaster) {
			return DTContact.DELETE_MASTER;
		} else {
			return DTContact.DELETE_SLAVE;
		}
	}

	/**
	 * True only for the exact strings "master" or "slave"; for example "Master" or "" give false,
	 * since equals is case-sensitive.
	 */
	public boolean isDeleteFriend() {
		return mDeleteMasterSlaveStr != null && mDeleteMasterSlaveStr.length() > 0
				&& (mDeleteMasterSlaveStr.equals(DELETE_MASTER) || mDeleteMasterSlaveStr.equals(DELETE_SLAVE));
	}

	/**
	 * After this call isDeleteFriend is always true, because both branches store one of the two
	 * recognised constants.
	 */
	public void setIsDeleteMaster(boolean isDeleteMaster) {
		if (isDeleteMaster) {
			setDeleteMasterSlaveStr(DTContact.DELETE_MASTER);
		} else {
			setDeleteMasterSlaveStr(DTContact.DELETE_SLAVE);
		}

	}

	/**
	 * Returns the stored list itself, so changes the caller makes show up in this contact; it is
	 * null until setChildUsers runs.
	 */
	public ArrayList<DTContact> getChildUsers() {
		return mChildUsers;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public long getElraniaId() {
		return mElraniaId;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	public String getSenedInviteDay() {
		return mSendedInviteDay;
	}

	public void setChildUsers(ArrayList<DTContact> childUsers) {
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
		return mIsGroup;
	}

	public void setIsGroup(boolean isGroup) {
		this.mIsGroup = isGroup;
	}
	
	public void setContactId(long contactId){
		mContactId = contactId;
	}
	
	public long getContactId(){
		return mContactId;
	}
	
	public void setUserId(long userId){
		mUserId = userId;
	}
	
	public long getUserId(){
		return mUserId;
	}
	
	public void setCountryCode(int countryCode){
		mCountryCode = countryCode;
	}
	
	public int getCountryCode(){
		return mCountryCode;
	}

}
