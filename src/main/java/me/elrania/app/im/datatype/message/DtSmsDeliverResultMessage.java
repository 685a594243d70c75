/*
 * Describes the outcome of an SMS send. The result field holds one code from the constants, and
 * flag is a bit set read by isHopNumberProviderTypeChanged and isInviteSmsAck. bindAck is a
 * separate bit set tested by the three bind helpers. Other fields carry a returned message id, a
 * hop number with its provider type, a redirect gateway and extra info. The constructor fixes the
 * message type code, and every other value arrives through setters with no checks.
 */
package me.elrania.app.im.datatype.message;

public class DtSmsDeliverResultMessage extends DTMessage {

	//msg send result
	public static final int SMS_DELIVER_RESULT_OK = 0;
	/**
	 * Codes for result: the values 1 to 27 and 41 are spread over the groups below, each used
	 * once, so check for a clash before adding one. The BIND_ values share numbers with these but
	 * apply to bindAck.
	 */
	public static final int SMS_DELIVER_RESULT_SEND_PROHIBITED = 1;
	public static final int SMS_DELIVER_RESULT_RECEIVE_PROHIBITED = 2;
	public static final int SMS_DELIVER_RESULT_PROMPT_CHARGE = 3;
	public static final int SMS_DELIVER_RESULT_SYSTEM_MAINTAINING = 4;
	public static final int SMS_DELIVER_RESULT_NOT_SUPPORTED_AREA = 5;
	
	/**
	 * Single-bit masks for bindAck, so several can be set at once; 1|4 = 5 means advised and
	 * fraud.
	 */
	public static final int BIND_PHONE_NUMBER_ADVISE = 1;
	public static final int BIND_PHONE_NUMBER_FORCED = 2;
	public static final int BIND_PHONE_NUMBER_FRAUD = 4;
	
	public static final int SMS_FROM_USERID_ERROR = 12;
	
	public static final int SMS_NUMBER_ERROR = 7;
	public static final int SMS_NO_RECV_EDGE_ACK = 9;
	public static final int SMS_NO_RECV_ESME_ACK = 10;
	public static final int SMS_TO_NUM_ERROR = 6;
	public static final int SMS_SEND_TIMEOUT = 11;
	public static final int SMS_SEND_SMS_PACKET_LIMIT = 13;
	public static final int SMS_PROVIDER_PROCESS_ERROR = 14;
	
	public static final int SMS_FAILED_BY_FILTER_UNWANTED = 16;	
	public static final int SMS_FAILED_TO_GET_HOPNUMBER = 17;
	public static final int SMS_HTTP_MMS_JSON_EXPIRED_USER = 19;
	public static final int SMS_FAILED_TO_PARSE_MMS_JSON = 18;
	
	public static final int SMS_UPDATE_BALANCE_FAIL = 8;
	
	public static final int SMS_EDGE_DELIVER_ERROR = 15;
	
	public static final int SMS_CONVERT_CHARACTER_ERROR = 20;
	
	public static final int SMS_PROVIDER_TO_NUM_NOT_VALID = 21;
	public static final int SMS_PROVIDER_TO_NUM_NOT_MOBILE = 22;
	public static final int SMS_PROVIDER_FROM_NUM_NOT_VALID = 23;
	public static final int SMS_PROVIDER_IN_BLACK_LIST = 24;
	
	public static final int SMS_PROVIDER_NEED_REDIRECT = 25;
	public static final int SMS_PROVIDER_BLOCK_SENSITIVE_WORD = 26;
	public static final int SMS_PROVIDER_REACH_CLIENT_IP_MAX = 27;
	
	public static final int SMS_FORCE_BIND_PHONE_NUMBER = 41;
	
	// flag meaning
	public static final int INVITE_TEXT_APPEND_FLAG = 0X00000001;
	/**
	 * Masks tested against flag, each on its own bit, so they combine with bitwise OR.
	 */
	public static final int DELIVER_TO_APP_FLAG = 0X00000002;
	public static final int HOP_NUMBER_FLAG = 0X00000004;
	public static final int INVITE_SMS_FLAG = 0X00000008;
	public static final int HOP_NUMBER_PROVIDER_FLAG = 0X00000010;
	
	private long returnMsgId;
	private int flag;
	private int result;
	private String hopNumber;
	private int hopNumberProviderType;
	
	// for advise or forced bind phone number
	private int bindAck; 
	
	private String	redirectSmsGateway;
	private String extraInfo;
	
	public DtSmsDeliverResultMessage(){
		setMsgType(562);
	}

	public int getBindAck() {
		return bindAck;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public int getFlag() {
		return flag;
	}

	public String getHopNumber() {
		return hopNumber;
	}

	public int getHopNumberProviderType() {
		return hopNumberProviderType;
	}

	public String getRedirectSmsGateway() {
		return redirectSmsGateway;
	}

	public int getResult() {
		return result;
	}

	public long getReturnMsgId() {
		return returnMsgId;
	}

	/**
	 * True when bit 0x10 is set in flag, whatever the other bits; flag 0x14 gives true, 0x04 gives
	 * false.
	 */
	public boolean isHopNumberProviderTypeChanged(){
		boolean ret = false;
		
		if((flag & HOP_NUMBER_PROVIDER_FLAG) != 0)
			ret = true;
		
		return ret;
	}
	
	/**
	 * Tests bit 0x08 in flag; an unset flag of 0 reads as false.
	 */
	public boolean isInviteSmsAck() {
		boolean ret = false;
		
		if((flag & INVITE_SMS_FLAG) != 0){
			ret = true;
		}
		
		return ret;
	}

	public void setBindAck(int bindAck) {
		this.bindAck = bindAck;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setHopNumber(String hopNumber) {
		this.hopNumber = hopNumber;
	}

	public void setHopNumberProviderType(int hopNumberProviderType) {
		this.hopNumberProviderType = hopNumberProviderType;
	}

	public void setRedirectSmsGateway(String smsGateway) {
		 this.redirectSmsGateway = smsGateway;
	}

	public void setResult(int result) {
		this.result = result;
	}
	
	public void setReturnMsgId(long returnMsgId) {
		this.returnMsgId = returnMsgId;
	}
	
	@Override
	public String toString() {
		// Appends each field name and value in a fixed order for logging; null hopNumber or
		// redirectSmsGateway print as null.
		StringBuffer sb = new StringBuffer();
		sb.append(" returnMsgId = ").append(returnMsgId).append(" flag = ").append(flag)
			.append(" result = ").append(result).append(" hopNumber = ").append(hopNumber)
			.append(" hopNumberProviderType = ").append(hopNumberProviderType).append(" redirectSmsGateway = ")
			.append(redirectSmsGateway).append(" bindAck = ").append(bindAck);
		
		return sb.toString();
	}

	/**
	 * Tests the argument, not the stored bindAck field; for 3 (advise|forced) this and
	 * isForcedBindPhoneNumber return true, while isFraudBindPhoneNumber returns false.
	 */
	public boolean isAdvisedBindPhoneNumber(int bindAck){
		return ((bindAck & BIND_PHONE_NUMBER_ADVISE) == BIND_PHONE_NUMBER_ADVISE) ? true:false;
	}
	
	public boolean isForcedBindPhoneNumber(int bindAck){
		return ((bindAck & BIND_PHONE_NUMBER_FORCED) == BIND_PHONE_NUMBER_FORCED) ? true:false;
	}
	
	/**
	 * Mask 4 is a single bit, so 6 gives true here while 1 gives false.
	 */
	public boolean isFraudBindPhoneNumber(int bindAck){
		return ((bindAck & BIND_PHONE_NUMBER_FRAUD) == BIND_PHONE_NUMBER_FRAUD) ? true:false;
	}
}
