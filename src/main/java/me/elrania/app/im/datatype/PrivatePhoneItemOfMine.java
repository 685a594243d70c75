/*
 * Holds the state of one phone number record: payment and purchase codes, expiry and subscription
 * status, voicemail, forwarding, port-out and call-blocking settings. Nearly all fields are public
 * and written directly by callers. The getters return them as stored, while isValid, isAutoRenew
 * and setAutoRenew translate between int codes and booleans. clone makes a shallow copy but gives
 * the copy its own block list and whitelist, so later edits to one object's lists do not show in
 * the other. As a Serializable class with a fixed serialVersionUID, its serialized form depends on
 * field changes staying compatible.
 */
package me.elrania.app.im.datatype;

import java.io.Serializable;
import java.util.ArrayList;

import me.elrania.app.im.log.DTLog;

public class PrivatePhoneItemOfMine implements Serializable, Cloneable {
	
	/**
	 * Kept fixed so serialized instances are still accepted after compatible field changes;
	 * changing it makes earlier serialized data unreadable.
	 */
	private static final long serialVersionUID = 1L;
	public String phoneNumber; // give the Hybirdner a elrania id.give a new
								// locat number dedicated for the customer
	public int payType; // TRIAL(1),GFITED(3),PURCHASED(2),PLAN(4),GOOD_NUMBER(5),TOLL_FREE(6),
	
	
	/**
	 * Codes stored in payType, matching the list in that field's comment for values 1 through 6.
	 */
	public static final int PAY_TYPE_TRIAL_OR_FREE = 1;
	public static final int PAY_TYPE_PURCHASED = 2;
	public static final int PAY_TYPE_GIFTED = 3;
	public static final int PAY_TYPE_PLAN = 4;
	public static final int PAY_TYPE_GOOD_NUMBER = 5;
	public static final int PAY_TYPE_TOLLFREE = 6;
	public static final int PAY_TYPE_GOOGLE_VOICE_NUMBER = 7;
	
	public int usePeriod; // calling period
	public double gainTime; // The given time to the user
	public double payTime; // The time the user paid for the number
	public int isExpire; // 0:valid,1:expired
	public int purchaseType; // 1: credit, 2: cash, 3:subscription
	public String zipCode; // customer zipcode if the user paid by credit card
	public int isPurchased; // is the user has bought this number
	public String packageServiceId;
    public String productId; // the purchased credit program
	public int defaultGreetings; // 0 is the user defined, 1 default greetings
	public String autoSMSContent; // the auto reply content
	public int isRefundProcessing; //0:not refund processing,1: refund is processing
	
	public String subscriberName;
	public String givenName;
	public String pin;
	public int countryCode;
	public int areaCode;
    public String accountNumber;
    
	public String subReceipt;
    public int orderPrice;
    
    public boolean allowReceiveSMS;
    public int provision;
    public int forwardDestCode;
    public int forwardCountryCode;
    
    public String postOutProductID;
    
    public String displayName;
    public int voicemailStatus;
    public String voicemailGreetingPath;
    public int voicemailType;
    public double voicemailExpireTime;
    public boolean portouted; // 0: normal, 1: portout
    public String portoutInfo;
    public String portoutPurchaseInfo;
	public int portoutPrice;
    public long portoutExpireTime;
    public int providerId; // 0: sinch, 1: taqua
    
    public long activityEndTime;
    
    public int gvSuspend;
    
    /**
     * Codes for gvSuspend.
     */
    public static final int GVN_NOT_SUSPEND = 0;
    public static final int GVN_SUSPEND = 1;

    
    public String filterSetting; // 0: not block, 1: block all
    public boolean primaryFlag;
    public boolean suspendFlag;
    /**
     * Starts as AUTO_RENEW_ENABLE, so a newly built item reports isAutoRenew true until
     * setAutoRenew(false) runs.
     */
    public int autoRenew = AUTO_RENEW_ENABLE;
    public static final int AUTO_RENEW_DISENABLE = 0;
    public static final int AUTO_RENEW_ENABLE = 1;
    
    public boolean callForwardFlag;
    public String forwardNumber;
    
    public boolean googleVoiceSetedPrimary;
    public String voicemailId;
    public String googleVoiceDetail;
    public String googleVoiceExpireDate;
    
    
    public boolean mBAutoSuspend = false;
    /**
     * Starts from Object.clone, which copies each field's value, so the copy shares the same
     * String references. Only the two lists are then rebuilt, so that each object owns its own.
     */
    @Override
    public Object clone() {
        PrivatePhoneItemOfMine numberItem = null;
        try {
            numberItem = (PrivatePhoneItemOfMine)super.clone();
            // A non-empty list is copied into a new ArrayList; copying the element references is
            // enough because Strings are immutable.
            if (this.blockNumberList != null && this.blockNumberList.size()>0 ) {
                numberItem.blockNumberList = new ArrayList<String>();
                numberItem.blockNumberList.addAll(this.blockNumberList);
            } else {
                // For a null or empty list, both objects get fresh empty lists, so the source is
                // also changed: after any clone, neither object's blockNumberList is null.
                numberItem.blockNumberList = new ArrayList<String>();
                this.blockNumberList = new ArrayList<String>();
            }
            
            // Same rule for the whitelist: copy when non-empty, otherwise give both objects new
            // empty lists.
            if (this.blockAllWhiteList !=null && this.blockAllWhiteList.size() > 0) {
                numberItem.blockAllWhiteList = new ArrayList<String>();
                numberItem.blockAllWhiteList.addAll(this.blockAllWhiteList);
            } else {
                numberItem.blockAllWhiteList = new ArrayList<String>();
                this.blockAllWhiteList = new ArrayList<String>();
            }
            
        } catch (CloneNotSupportedException e) {
            
            // Object.clone throws this only for classes that do not implement Cloneable, which
            // this one does. The catch rethrows it unchecked, so clone declares no checked
            // exception.
            DTLog.e("PrivatePhoneItemOfMine", e.getStackTrace().toString());
            throw new RuntimeException(e);
            
        }
        return numberItem;
    }
    
    public String amount;
    public String currency;
    public double expireTime;
    
    public int callBlockSetting;
    /**
     * May be null until clone or a caller assigns it. The getter returns this same list, so
     * changes made through it affect this object.
     */
    public ArrayList<String> blockNumberList;
    public ArrayList<String> blockAllWhiteList;
    public int callBlockHandle;
    public boolean silentFlag; //0: silent mode is disable; 1: silent mode is enable
    
    public boolean isExtraCharge;
    public int    extraChargeMonthsCount;
    public double extraChargeDealTime; //first payment
    public int useVoicemail;
    
    public int useBlock;
    
    public int autoSMSReply; // 0: no reply; 1: reply activation success; 2: reply every day
    public long RetryBuyDeadlineTime;

    /**
     * Codes for subscriptionStatus.
     */
    public static final int SUBS_STATUS_REFUND          = 0; // refund and cancel
    public static final int SUBS_STATUS_NORMAL          = 1; // normal service
    public static final int SUBS_STATUS_RENEW_FAILED    = 2; // renew failed
    public static final int SUBS_STATUS_CANCEL          = 3; // cancel
    public static final int SUBS_STATUS_EXPIRED         = 4; // expired
    
    public int subscriptionStatus; 
    
    /**
     * Codes for purchaseType, matching that field's comment.
     */
    public static final int PURCHASE_TYPE_CREDIT       = 1;
    public static final int PURCHASE_TYPE_CASH         = 2;
    public static final int PURCHASE_TYPE_SUBSCRIPTION = 3;
    
    public static final int NUMBER_TYPE_TRIAL     = 1;
    public static final int NUMBER_TYPE_US_NORMAL = 2;
    public static final int NUMBER_TYPE_GIFT      = 3;
    public static final int NUMBER_TYPE_US_PREMIUM= 5;
    public static final int NUMBER_TYPE_US_TOLLFREE = 6;
    
    public int getAreaCode() {
        return areaCode;
    }
    
    public ArrayList<String> getBlockAllWhiteList() {
        return blockAllWhiteList;
    }

    public ArrayList<String> getBlockNumberList() {
        return blockNumberList;
    }

    public int getCallBlockHandle() {
        return callBlockHandle;
    }


    public int getCallBlockSetting() {
        return callBlockSetting;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public double getExtraChargeDealTime() {
        return extraChargeDealTime;
    }
    
    public int getExtraChargeMonthsCount() {
        return extraChargeMonthsCount;
    }

    public String getForwardNumber() {
        return forwardNumber;
    }

  
    public double getGainTime() {
        return gainTime;
    }

    public String getGivenName() {
        return givenName;
    }

    public int getIsExpire() {
        return isExpire;
    }

    public int getOrderPrice() {
        return orderPrice;
    }


    public String getPackageServiceId() {
        return packageServiceId;
    }

    public int getPayType() {
        return payType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

      
    public int getPortStatus() {
        return portStatus;
    }

    public int getUsePeriod() {
        return usePeriod;
    }

    public int getUseVoicemail() {
        return useVoicemail;
    }
    
    public String getVoicemailId() {
        return voicemailId;
    }
    
    public int getVoicemailStatus() {
        return voicemailStatus;
    }
    
    public int  getVoicemailType() {
        return voicemailType;
    }
    
    /**
     * Only the value 1 counts as enabled; 0 or any other value written directly to the public
     * field reads as false.
     */
    public boolean isAutoRenew() {
        return autoRenew == AUTO_RENEW_ENABLE;
    }

    public boolean isExtraCharge() {
        return isExtraCharge;
    }
    
    public boolean isSuspendFlag(){
        return suspendFlag;
    }
    
    /**
     * Only 0 counts as valid; 1 or any other nonzero code makes this false.
     */
    public boolean isValid() {
        return isExpire == 0;
    }

   

    /**
     * Maps the boolean onto the two codes, so this setter only ever stores 0 or 1, unlike a direct
     * write to the public field.
     */
    public void setAutoRenew(boolean autoRenew) {
        if (autoRenew) {
            this.autoRenew = AUTO_RENEW_ENABLE;
        } else {
            this.autoRenew = AUTO_RENEW_DISENABLE;
        }
    }

    
   
    
    public void setUsePeriod(int usePeriod) {
        this.usePeriod = usePeriod;
    }
    
    /**
     * Stores the value as given, with no range check.
     */
    public void setVoicemailType(int type) {
        this.voicemailType = type;
    }
    
    /**
     * Port status codes; they reuse the values 0 and 1 that GVN_NOT_SUSPEND and GVN_SUSPEND also
     * use, so keep the two sets apart by field.
     */
    public static final int GVN_PORTING = 0;
    public static final int GVN_PORT_COMPLETE = 1;
    public static final int GVN_PORT_FAIL = 2;
    
    public int   portStatus;
  

}
