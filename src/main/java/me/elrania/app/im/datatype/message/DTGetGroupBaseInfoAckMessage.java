/*
 * A group reply that carries a group's base details: name, owner id, name and private number,
 * status, extra info, last message tick, a long flag, an encryption method and key, logo version,
 * image URLs and an optional member list. It inherits the request id and result from
 * DTGroupAckMessage and the group fields from DTGroupBaseMessage, and sets no message type of its
 * own. toString builds on the parent chain, so one call prints the base fields, the reply fields
 * and then these.
 */
package me.elrania.app.im.datatype.message;

import java.util.ArrayList;
import java.util.Arrays;

import me.elrania.app.im.datatype.DTGroupMember;

public class DTGetGroupBaseInfoAckMessage extends DTGroupAckMessage {
	private String groupName;
	private long ownerId;
	private String ownerName;
	private String ownerPrivateNumber;
	private int status;
	private String extraInfo;
	private long lastMsgTick;
	/**
	 * A long stored and printed as given; this class defines no bit masks for it.
	 */
	private long flag;
	private int encryptMethod;
	private String encryptKey;
	/**
	 * Public as well as having a get/set pair, so code can read or write it directly and skip the
	 * accessors.
	 */
	public int logoImageVersion;//group logo version
	private String smallImageUrl;//group logo url
	private String bigImageUrl;
	private String backgroundImageUrl;
	/**
	 * May be null. The setter stores the caller's list and the getter hands back that same object,
	 * so changes made through either show up here.
	 */
	private ArrayList<DTGroupMember> memberList;
	
	public String getBackgroundImageUrl() {
		return backgroundImageUrl;
	}
	public void setBackgroundImageUrl(String backgroundImageUrl) {
		this.backgroundImageUrl = backgroundImageUrl;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public long getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public String getOwnerPrivateNumber() {
		return ownerPrivateNumber;
	}
	public void setOwnerPrivateNumber(String ownerPrivateNumber) {
		this.ownerPrivateNumber = ownerPrivateNumber;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getExtraInfo() {
		return extraInfo;
	}
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
	public long getLastMsgTick() {
		return lastMsgTick;
	}
	public void setLastMsgTick(long lastMsgTick) {
		this.lastMsgTick = lastMsgTick;
	}
	public long getFlag() {
		return flag;
	}
	public void setFlag(long flag) {
		this.flag = flag;
	}
	public int getEncryptMethod() {
		return encryptMethod;
	}
	public void setEncryptMethod(int encryptMethod) {
		this.encryptMethod = encryptMethod;
	}
	public String getEncryptKey() {
		return encryptKey;
	}
	public void setEncryptKey(String encryptKey) {
		this.encryptKey = encryptKey;
	}
	public int getLogoImageVersion() {
		return logoImageVersion;
	}
	public void setLogoImageVersion(int logoImageVersion) {
		this.logoImageVersion = logoImageVersion;
	}
	public String getSmallImageUrl() {
		return smallImageUrl;
	}
	public void setSmallImageUrl(String smallImageUrl) {
		this.smallImageUrl = smallImageUrl;
	}
	public String getBigImageUrl() {
		return bigImageUrl;
	}
	public void setBigImageUrl(String bigImageUrl) {
		this.bigImageUrl = bigImageUrl;
	}
	public ArrayList<DTGroupMember> getMemberList() {
		return memberList;
	}
	public void setMemberList(ArrayList<DTGroupMember> memberList) {
		this.memberList = memberList;
	}
	@Override
	public String toString() {
		// Starts from the parent text, which already holds the group fields, request id and
		// result, then appends each field as " name = value"; a null string is appended as "null".
		StringBuffer sf = new StringBuffer();
		sf.append(super.toString());
		sf.append(" groupName = ");
		sf.append(groupName);
		sf.append(" ownerId = ");
		sf.append(ownerId);
		sf.append(" ownerName = ");
		sf.append(ownerName);
		sf.append(" ownerPrivateNumber = ");
		sf.append(ownerPrivateNumber);
		sf.append(" status = ");
		sf.append(status);
		sf.append(" extraInfo = ");
		sf.append(extraInfo);
		sf.append(" lastMsgTick = ");
		sf.append(lastMsgTick);
		sf.append(" flag = ");
		sf.append(flag);
		sf.append(" encryptMethod = ");
		sf.append(encryptMethod);
		sf.append(" encryptKey = ");
		sf.append(encryptKey);
		sf.append(" logoImageVersion = ");
		sf.append(logoImageVersion);
		sf.append(" smallImageUrl = ");
		sf.append(smallImageUrl);
		sf.append(" bigImageUrl = ");
		sf.append(bigImageUrl);
		// The members follow with no label, since Arrays.toString gives "[a, b]" from each
		// DTGroupMember's toString; an empty list gives "[]" and a null list adds nothing.
		if (memberList != null){
			Object[] arrays = memberList.toArray();
			sf.append(Arrays.toString(arrays));
	    }
		return sf.toString();
	}
	
}
