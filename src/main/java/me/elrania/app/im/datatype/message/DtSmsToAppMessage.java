/*
 * Describes an SMS arriving for the app: sender and target numbers, MMS content, fee, token, hop
 * number, receive time, plus a flag bit set and a version. The boolean helpers read flag.
 * isBlocked and isLowBalance also require version 2 or higher, while isFromPrivateNumber and
 * isHopSms ignore version. Values come in only through setters.
 */
package me.elrania.app.im.datatype.message;

public class DtSmsToAppMessage extends DTMessage {

	/**
	 * Single-bit masks for flag; they combine with OR, e.g. 0x44 means sender private number and
	 * blocked.
	 */
	public static final int FLAG_NO_ALERT =0X00000001;
	public static final int FLAG_LOW_BALANCE =0X00000002;
	public static final int FLAG_SENDER_PRIVATE_PHONE_NUMBER =0X00000004;
	public static final int FLAG_WHITE_LIST_FILTER =0X00000008;
	public static final int FLAG_HOP_NUMBER =0X00000010;
	public static final int FLAG_BLOCKED_SMS =0X00000040;

	
	private long inboundSmsReceiveTime;
	private String extendInfo;
	private String mmsContent;
	private int smsType;
	private int flag;
	private String fromNumber;
	private String targetNumber;
	private String token;
	private float smsFee;
	private String hopNumber;
	
	/**
	 * Gates isBlocked and isLowBalance: below 2, their bits are not read at all.
	 */
	private int version;
	
	private int blockType;
	
	public DtSmsToAppMessage(){
		setMsgType(561);
	}

	public int getBlockType() {
		return blockType;
	}

	public String getExtendInfo() {
		return extendInfo;
	}

	public int getFlag() {
		return flag;
	}

	public String getFromNumber() {
		return fromNumber;
	}

	public String getHopNumber() {
		return hopNumber;
	}

	public long getInboundSmsReceiveTime() {
		return inboundSmsReceiveTime;
	}

	public String getMmsContent() {
		return mmsContent;
	}

	public float getSmsFee() {
		return smsFee;
	}

	public int getSmsType() {
		return smsType;
	}

	public String getTargetNumber() {
		return targetNumber;
	}

	public String getToken() {
		return token;
	}

	public int getVersion() {
		return version;
	}

	/**
	 * Version 1 with flag 0x40 returns false, while version 2 with the same flag returns true. The
	 * result therefore depends on setVersion as well as setFlag.
	 */
	public boolean isBlocked(){
		
		boolean ret = false;
		if(version < 2){
			ret = false; // version is old
		}else{
			if((flag&FLAG_BLOCKED_SMS) != 0){
				ret = true;
			}
		}
		
		return ret;
	}
	
	/**
	 * Reads bit 0x04 regardless of version; flag 0x44 gives true.
	 */
	public boolean isFromPrivateNumber(){
		boolean ret = false;
		
		if((flag & FLAG_SENDER_PRIVATE_PHONE_NUMBER) != 0){
			ret = true;
		}
		
		return ret;
	}	
	
	public boolean isHopSms(){
		boolean ret = false;
		
		if((flag & FLAG_HOP_NUMBER) != 0){
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * Same version gate as isBlocked, applied to bit 0x02; flag 0x02 at version 3 gives true, at
	 * version 0 false.
	 */
	public boolean isLowBalance(){
		
		boolean ret = false;
		if(version < 2){
			ret = false; // version is old
		}else{
			if((flag&FLAG_LOW_BALANCE) != 0){
				ret = true;
			}
		}
		
		return ret;
	}

	public void setBlockType(int blockType) {
		this.blockType = blockType;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setFromNumber(String fromNumber) {
		this.fromNumber = fromNumber;
	}

	public void setHopNumber(String hopNumber) {
		this.hopNumber = hopNumber;
	}

	public void setInboundSmsReceiveTime(long inboundSmsReceiveTime) {
		this.inboundSmsReceiveTime = inboundSmsReceiveTime;
	}

	public void setMmsContent(String mmsContent) {
		this.mmsContent = mmsContent;
	}

	public void setSmsFee(float smsFee) {
		this.smsFee = smsFee;
	}

	public void setSmsType(int smsType) {
		this.smsType = smsType;
	}

	public void setTargetNumber(String targetNumber) {
		this.targetNumber = targetNumber;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
