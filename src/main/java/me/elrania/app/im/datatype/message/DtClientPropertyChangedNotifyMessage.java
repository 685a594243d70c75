/*
 * Describes a notification that a client property changed. category says which kind of change, tag
 * carries bit flags, transferMode holds a route value and customData carries free text. The field
 * initialisers set the defaults, so a new message starts at version 1, transfer mode 0, category 0
 * and tag 0.
 */
package me.elrania.app.im.datatype.message;

public class DtClientPropertyChangedNotifyMessage extends DTMessage {
	
	 public static final int CATEGORY_TYPE_PRIVATE_PHONE_NUMBER = 0; // 私有号码变化
	 public static final int CATEGORY_TYPE_PSTN_FREE_MODE = 1;	// pstn免费模式变化
	
	// tag
	public static final int TAG_SILENCE_MASK = 0x1;	 // 静音告警
	/**
	 * Each TAG mask is a single bit, so masks can be combined with OR and tested with AND. For
	 * example, 0x4 | 0x10 gives 0x14, and 0x14 & 0x10 is non-zero.
	 */
	public static final int TAG_SUSPEND_MASK = 0x2; 
	public static final int TAG_SYSCONTACTS_MASK = 0x4;	// 通讯录上传
	public static final int TAG_FILTER_MASK = 0x8;	// 黑名单信息，包括关键字过滤和黑名单号码的变化
	public static final int TAG_BALANCE_CHANGE_MASK = 0x10;	// 余额变化，提醒客户端更新余额
	
	// transferMode	
	public static final int TRANSFER_MODE_TO_PGS = 0;
	public static final int TRANSFER_MODE_TO_EDGE = 1;
	
	// PSTN定义
	public static final int TAG_CHANGE_TO_FREE = 0;
	public static final int TAG_CHANGE_TO_PAYMENT = 1;

	
	
	private int version = 1;
	private int transferMode = TRANSFER_MODE_TO_PGS;
	private int category = CATEGORY_TYPE_PRIVATE_PHONE_NUMBER;
	private int tag;
	private String customData;

	public DtClientPropertyChangedNotifyMessage() {
		super();
		this.setMsgType(577);
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getTransferMode() {
		return transferMode;
	}

	public void setTransferMode(int transferMode) {
		this.transferMode = transferMode;
	}

	public int getTag() {
		return tag;
	}

	/**
	 * Stores the value as given, and combining masks is up to the caller. For example,
	 * setTag(TAG_SILENCE_MASK | TAG_FILTER_MASK) stores 0x9.
	 */
	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getCustomData() {
		return customData;
	}

	public void setCustomData(String customData) {
		this.customData = customData;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}
}
