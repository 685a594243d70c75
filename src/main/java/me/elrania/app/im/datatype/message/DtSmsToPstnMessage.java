/*
 * Builds an outgoing SMS or MMS request: content, a target number list, gateway ids, a private
 * number, bind info, MMS token and content, plus smsFlag, a bit set. The constructor presets
 * version code 4, no flags and retry on. Each named set...Flag method ORs one mask into smsFlag,
 * while setSmsFlag replaces the whole set. isInternationalSms reports whether the hop-number bit
 * is set.
 */
package me.elrania.app.im.datatype.message;

import java.util.ArrayList;

public class DtSmsToPstnMessage extends DTMessage{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Masks for smsFlag, one bit each; the named setters add them one at a time, and no method
	 * here clears a single bit.
	 */
	public static final int MMS_TOKEN_MASK = 0x00000002;
	public static final int MMS_REPLY_MASK = 0x00000004;
	public static final int HOP_NUMBER_MASK = 0x00000008;
	public static final int INIVTE_SMS_MASK = 0x00000010;
	public static final int REDIRECT_SMS_MASK = 0x00000020;
	public static final int KAZOOLINK_INVITE_MASK = 0x00000040;
	
	
	private int smsType;
	private String smsContent;
	private ArrayList<String> targetPhoneNumberList;
	private int smsFlag;
	private String smsGatewayPids;
	private short smsVersionCode;
	private String privatePhoneNumber;
	private String bindInfo;
	
	private String mmsToken;
	
	private String mmsContent;
	
	private boolean needRetry;
	
	/**
	 * Defaults differ from Java's: needRetry is true and the version code is 4, so a caller must
	 * turn retry off explicitly.
	 */
	public DtSmsToPstnMessage(){
		setMsgType(560);
		smsVersionCode = 4;
		smsFlag = 0;
		needRetry = true;
	}
	
	public String getBindInfo() {
		return bindInfo;
	}

	public String getMmsContent() {
		return mmsContent;
	}

	public String getMmsToken() {
		return mmsToken;
	}

	
	public String getPrivatePhoneNumber() {
		return privatePhoneNumber;
	}

	public String getSmsContent() {
		return smsContent;
	}

	public int getSmsFlag() {
		return smsFlag;
	}

	public String getSmsGatewayPids() {
		return smsGatewayPids;
	}

	public int getSmsType() {
		return smsType;
	}

	public short getSmsVersionCode() {
		return smsVersionCode;
	}

	public ArrayList<String> getTargetPhoneNumberList() {
		return targetPhoneNumberList;
	}

	/**
	 * True when bit 0x08 is set, which setHopNumberFlag does; e.g. setMmsTokenFlag then
	 * setHopNumberFlag leaves smsFlag 0x0A and this returns true.
	 */
	public boolean isInternationalSms(){
		boolean ret = false;
		
		if((smsFlag & HOP_NUMBER_MASK) != 0)
			ret = true;
		
		return ret;
	}

	public boolean isNeedRetry() {
		return needRetry;
	}

	public void setBindInfo(String bindInfo) {
		this.bindInfo = bindInfo;
	}
	
	public void setHopNumberFlag(){
		smsFlag |= HOP_NUMBER_MASK;
	}
	
	public void setInviteSmsFlag(){
		smsFlag |= INIVTE_SMS_MASK;
	}
	
	public void setKazoolinkInviteFlag(){
		smsFlag |= KAZOOLINK_INVITE_MASK;
	}
	public void setMmsContent(String mmsContent) {
		this.mmsContent = mmsContent;
	}
	
	public void setMmsFreeReplyFlag(){
		smsFlag |= MMS_REPLY_MASK;
	}

	public void setMmsToken(String mmsToken) {
		this.mmsToken = mmsToken;
	}
	
	public void setMmsTokenFlag(){
		smsFlag |= MMS_TOKEN_MASK;
	}
	
	public void setNeedRetry(boolean needRetry) {
		this.needRetry = needRetry;
	}
	
	public void setPrivatePhoneNumber(String privatePhoneNumber) {
		this.privatePhoneNumber = privatePhoneNumber;
	}
	
	public void setRedirectSmsFlag(){
		smsFlag |= REDIRECT_SMS_MASK;
	}
	
	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}
	
	/**
	 * Overwrites every bit, including those added by the set...Flag helpers, so calling it after
	 * them discards their bits.
	 */
	public void setSmsFlag(int smsFlag){
		this.smsFlag = smsFlag;
	}
	
	public void setSmsGatewayPids(String smsGatewayPids) {
		this.smsGatewayPids = smsGatewayPids;
	}
	
	public void setSmsType(int smsType) {
		this.smsType = smsType;
	}
	
	public void setSmsVersionCode(short smsVersionCode) {
		this.smsVersionCode = smsVersionCode;
	}
	
	/**
	 * Keeps the given list object itself, so later changes to that list show through
	 * getTargetPhoneNumberList.
	 */
	public void setTargetPhoneNumberList(ArrayList<String> phoneNumberList) {
		this.targetPhoneNumberList = phoneNumberList;
	}
}
