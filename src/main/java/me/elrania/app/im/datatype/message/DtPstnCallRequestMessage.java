/*
 * Builds the request that starts a PSTN call. It holds caller and callee numbers, the caller user
 * id, a transaction id, a security token, balance and timing figures, codec choices, country
 * codes, callback details, a call type, SIP providers, a language id, a flag word and a zone id.
 * The constructor stamps the type code. requestVersion starts at 9, from at 1 and proxySipCodec at
 * 0, and the other fields hold Java defaults until a setter runs. toString gathers the fields into
 * one log text, with each provider on its own line.
 */
package me.elrania.app.im.datatype.message;

import java.util.ArrayList;

import me.elrania.app.im.datatype.SipProvider;

public class DtPstnCallRequestMessage extends DTMessage {
	
	
	/**
	 * A single-bit mask for the flag word, so it can share the word with other bits.
	 * setFailoverPgsFlag ORs it in.
	 */
	public static final long FLAG_FAILOVER_PGS = 1;
	/**
	 * These are key names for extra information. No code in this class reads or writes them, and
	 * extraInfo is a public field that callers set directly.
	 */
	public static final String EXTRA_INFO_DTMF = "dtmf";
	public static final String EXTRA_INFO_XIP = "xip";
	public static final String EXTRA_INFO_IS_SIM_CALLER_ID = "isSimCallerID";
	
	/**
	 * 请求版本
	 */
	private int requestVersion = 9;
	
	public String extraInfo;

	private String callerPhoneNumber;

	private long callerUserId;

	/**
	 * This field is private and this class has no accessor for it, so it keeps its starting value
	 * of 1 here, and toString does not show it.
	 */
	private int from = 1;

	private String calleePhoneNumber;

	private long transactionId;

	private String securityToken;

	private long balance;

	private int timeToNotifyCharge;

	private int timeToBalanceExhaust;

	/**
	 * Starts at 0, the same as Java's default, and toString leaves it out.
	 */
	private int proxySipCodec = 0;

	private int elraniaCodec;
	
	/**
	 * The field and its getter and setter are spelled targetContryCode, while sourceCountryCode is
	 * spelled in full, so callers must use each name as it stands.
	 */
	private int targetContryCode;
	
	private int sourceCountryCode;
	
	private int callbackPGId;
	
	/**
	 * The accessors for this field are named getCallbackNumber and setCallbackNumber, so the field
	 * and accessor names differ.
	 */
	private String callbackPhoneNumber;
	
	private int callType;
	
	/**
	 * Null until setSipProviderList is called. The setter stores the reference it is given, so
	 * later changes the caller makes to that list show up here.
	 */
	private ArrayList<SipProvider> sipProviderList;
	
	private int languageId;
	
	/**
	 * A bit word that starts at 0. The only shown way to change it is setFailoverPgsFlag, and
	 * toString prints it.
	 */
	private long flag;
	
	/**
	 * The value can be set through setZoneId and is printed by toString. No getter for it appears
	 * in this class.
	 */
	private int zoneId;

	
	public DtPstnCallRequestMessage() {
		super();
		this.setMsgType(512);
	}
	
	public int getRequestVersion() {
		return requestVersion;
	}

	public void setRequestVersion(int requestVersion) {
		this.requestVersion = requestVersion;
	}

	public String getCallerPhoneNumber() {
		return callerPhoneNumber;
	}

	public void setCallerPhoneNumber(String callerPhoneNumber) {
		this.callerPhoneNumber = callerPhoneNumber;
	}

	public long getCallerUserId() {
		return callerUserId;
	}

	public void setCallerUserId(long callerUserId) {
		this.callerUserId = callerUserId;
	}

	public String getCalleePhoneNumber() {
		return calleePhoneNumber;
	}

	public void setCalleePhoneNumber(String calleePhoneNumber) {
		this.calleePhoneNumber = calleePhoneNumber;
	}

	public long getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(long transactionId) {
		this.transactionId = transactionId;
	}

	public String getSecurityToken() {
		return securityToken;
	}

	public void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
	}

	public long getBalance() {
		return balance;
	}

	public void setBalance(long balance) {
		this.balance = balance;
	}

	public int getTimeToNotifyCharge() {
		return timeToNotifyCharge;
	}

	public void setTimeToNotifyCharge(int timeToNotifyCharge) {
		this.timeToNotifyCharge = timeToNotifyCharge;
	}

	public int getTimeToBalanceExhaust() {
		return timeToBalanceExhaust;
	}

	public void setTimeToBalanceExhaust(int timeToBalanceExhaust) {
		this.timeToBalanceExhaust = timeToBalanceExhaust;
	}

	public int getProxySipCodec() {
		return proxySipCodec;
	}

	public void setProxySipCodec(int proxySipCodec) {
		this.proxySipCodec = proxySipCodec;
	}

	public int getElraniaCodec() {
		return elraniaCodec;
	}

	public void setElraniaCodec(int elraniaCodec) {
		this.elraniaCodec = elraniaCodec;
	}

	public int getTargetContryCode() {
		return targetContryCode;
	}

	public void setTargetContryCode(int targetContryCode) {
		this.targetContryCode = targetContryCode;
	}

	public int getSourceCountryCode() {
		return sourceCountryCode;
	}

	public void setSourceCountryCode(int sourceCountryCode) {
		this.sourceCountryCode = sourceCountryCode;
	}

	public int getCallbackPGId() {
		return callbackPGId;
	}

	public void setCallbackPGId(int callbackPGId) {
		this.callbackPGId = callbackPGId;
	}

	public String getCallbackNumber() {
		return callbackPhoneNumber;
	}

	public void setCallbackNumber(String callbackNumber) {
		this.callbackPhoneNumber = callbackNumber;
	}

	public int getCallType() {
		return callType;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}
	public ArrayList<SipProvider> getSipProviderList() {
		return sipProviderList;
	}

	public void setSipProviderList(ArrayList<SipProvider> sipProviderList) {
		this.sipProviderList = sipProviderList;
	}

	public int getLanguageId() {
		return languageId;
	}

	public void setLanguageId(int languageId) {
		this.languageId = languageId;
	}

	/**
	 * Stores the zone id as given, with no range check.
	 */
	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

	
	/**
	 * ORs the failover bit in. A flag of 0 becomes 1, a second call leaves it at 1, and any other
	 * bits already set stay set. No method here clears the bit.
	 */
	public void setFailoverPgsFlag(){
		this.flag |= FLAG_FAILOVER_PGS;
	}

	@Override
	public String toString() {
		// Builds the text by concatenation in a fixed order. from and proxySipCodec are not
		// included.
		String str = super.toString();
		str += " requestVersion=" + this.requestVersion;
		str += " callerPhoneNumber=" + this.callerPhoneNumber;
		str += " callerUserId=" + this.callerUserId;
		str += " languageId=" + this.languageId;
		
		str += " calleePhoneNumber=" + this.calleePhoneNumber;
		str += " transactionId=" + this.transactionId;
		str += " securityToken=" + this.securityToken;
		str += " balance=" + this.balance;
		str += " timeToNotifyCharge=" + this.timeToNotifyCharge;
		str += " timeToBalanceExhaust=" + this.timeToBalanceExhaust;
		str += " elraniaCodec=" + this.elraniaCodec;
		str += " targetContryCode=" + this.targetContryCode;
		str += " sourceCountryCode=" + this.sourceCountryCode;
		str += " callbackPgId = " + this.callbackPGId;
		str += " callbackPhoneNumber = " + this.callbackPhoneNumber;
		str += " callType = " + this.callType;
		// sipProviderList starts as null, and then no providers are listed
		// unless setSipProviderList has been called with a list.
		if(sipProviderList != null)
		for(SipProvider provider:sipProviderList){
		// Each provider's text starts on a new line, so the output spans several lines when the
		// list has entries. An empty list adds nothing.
		str += " \nsipProvider=" + provider.toString();
			
		}
		// The label is spelled falg, so searches of this output must use that spelling.
		str += " falg = " + this.flag;
		str += " zoneId = " + this.zoneId;
		return str;
	}
}
