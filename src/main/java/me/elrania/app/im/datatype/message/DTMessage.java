/*
 * Base chat message record: identity (senderId and msgId), conversation data, type, state, timing
 * and flag fields, plus JSON conversion and helpers that classify a message by its numeric type
 * and conversation type. The isRead field packs two bits, a read bit and a notify-not-sent bit,
 * which the getters and setters either mask one at a time or replace whole. Read-receipt users are
 * kept in a list that round-trips through a JSON array string. Equality and hashing rest on
 * senderId and msgId alone, so two copies with different state still match.
 */
package me.elrania.app.im.datatype.message;

import app.msgtype.MessageTypes;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DTMessage extends AbstractMessage implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;
	
	
	private String conversationId;
	private long msgTime;
	private int msgType;
	private String senderId;
	private String msgId;
	private String content;
	
	private int msgState;

	private String conversationUserId;
	
	/**
	 * Defaults to 1, but fromJson overwrites it with 0 when the "senderType" key is absent,
	 * because optInt falls back to 0.
	 */
	private int msgSenderType = 1;
	
	// local db sql id
	private int msgSqlId;
    
	private boolean isGroupChat;
	
	private int msgFlag;
	
	private int conversationType;
	
    private int groupVersion = 0;

    // state:
    // 1. read or not,
    // 2. read notify is sent
    private int isRead = 0;
    
    private int pushMsgType;
    
    private boolean isAtUser;
    
    private String pushDisplayName;
    
    private long msgReadTime;
    
    private long msgTimestamp; 
    
    private DtMessageSenderInfo senderInfo;
    
    /**
     * Public and nullable. It is filled only by buildBroadcastReadUsers or by direct assignment,
     * and broadcastReadUserToString turns it back into a string.
     */
    public ArrayList<DTBroadcastReadUserInfo> broadcastReadUsers;
    
    public String broadcastReadUserToString() {
    	// A null or empty list yields "" rather than "[]", and buildBroadcastReadUsers treats ""
    	// as nothing to load.
    	if(broadcastReadUsers == null || broadcastReadUsers.isEmpty()) return "";
    	JSONArray readUsers = new JSONArray();
    	for(DTBroadcastReadUserInfo readInfo : broadcastReadUsers) {
    		// An entry whose toJson throws is logged and left out, so the array can be shorter
    		// than the list.
    		try {
				readUsers.put(readInfo.toJson());
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	
    	return readUsers.toString();
    }
    
    public void buildBroadcastReadUsers(String str) {
    	// Null or empty input leaves any existing list untouched.
    	if(str == null || str.isEmpty()) return;
    	JSONArray readUsers = null;
    	try {
			readUsers = new JSONArray(str);
		} catch (JSONException e) {
			// Unparseable text is logged and also leaves the current list in place. Only a
			// successful parse replaces the list.
			e.printStackTrace();
			return;
		}
    	
    	broadcastReadUsers = new ArrayList<DTBroadcastReadUserInfo>();
    	for(int i=0; i<readUsers.length(); ++i) {
    		// JSON null slots are skipped, and an element that fails fromJson is logged and
    		// dropped. For example, three elements with one null give a list of at most two.
    		if(!readUsers.isNull(i)) {
    			try {
					JSONObject obj = (JSONObject) readUsers.get(i);
					DTBroadcastReadUserInfo readUserInfo = DTBroadcastReadUserInfo.fromJson(obj);
					broadcastReadUsers.add(readUserInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
    		}
    	}
    }
    
    public boolean isAtUser() {
		return isAtUser;
	}

	public void setAtUser(boolean isAtUser) {
		this.isAtUser = isAtUser;
	}
    
    // 0 is a normal msg, 1 is a msg synced from another device of the same account
    public final static int IS_NOT_SYNC_FROM_OTHER_DEVICE = 0;
    public final static int IS_SYNC_FROM_OTHER_DEVICE = 1;
    private int msgIsSync = 0;
	
    private ArrayList<String> mAtUserIds ;

	public final static int FLAG_MSG_READ = 0x01;
	public final static int FLAG_NOTIFY_NOT_SENT = 0x02;
	
	
	public boolean fromPush = false;

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so this wrap only turns the checked exception into
			// an unchecked one for callers.
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null)
			return false;
		// Requires an exact class match, so a subclass instance never equals a plain DTMessage
		// with the same ids.
		if (getClass() != o.getClass())
			return false;

		DTMessage t = (DTMessage) o;
		// Only senderId and msgId decide equality. This instance's two values are dereferenced, so
		// both must be non-null before comparing.
		if (!this.getSenderId().equals(t.getSenderId()))
			return false;

		if (!this.getMsgId().equals(t.getMsgId()))
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Hashes senderId concatenated with msgId, which stays consistent with equals. A null part
		// is rendered as the text "null".
		String key = this.getSenderId() + this.getMsgId();
		return key.hashCode();
	}

	public void fromJson(JSONObject json) {
		// The opt getters supply defaults for missing keys: empty string, 0 or false. Fields not
		// read here, such as isRead, msgIsSync, groupVersion, msgReadTime, senderInfo and the
		// at-user ids, keep their current values.
		conversationId = json.optString("conversationId");
		conversationUserId = json.optString("conversationUserId");
		// The JSON key "type" maps to msgType and "senderType" maps to msgSenderType. toJson
		// writes the same keys, so the two methods round-trip these fields.
		msgType = json.optInt("type");
		senderId = json.optString("senderId");
		msgId = json.optString("msgId");
		content = json.optString("content");
		msgState = json.optInt("msgState");
		msgSenderType = json.optInt("senderType");
		msgSqlId = json.optInt("msgSqlId");
		isGroupChat = json.optBoolean("isGroupChat");
		msgFlag = json.optInt("msgFlag");
		msgTime = json.optLong("msgTime");
		msgTimestamp = json.optLong("msgTimestamp");
		conversationType = json.optInt("conversationType");
		msgState = json.optInt("msgState");
		pushMsgType = json.optInt("pushMsgType");
		isAtUser = json.optBoolean("isAtUser");
		pushDisplayName = json.optString("pushDisplayName");
	}

	public JSONObject toJson() throws JSONException {
		// Writes exactly the fields that fromJson reads. JSONObject.put with a null value drops
		// the key, so a null conversationId comes back as an empty string.
		JSONObject json = new JSONObject();
		json.put("conversationId", conversationId);
		json.put("conversationUserId", conversationUserId);
		json.put("type", msgType);
		json.put("senderId", senderId);
		json.put("msgId", msgId);
		json.put("content", content);
		json.put("msgState", msgState);
		json.put("senderType", msgSenderType);
		json.put("msgSqlId", msgSqlId);
		json.put("isGroupChat", isGroupChat);
		json.put("msgFlag", msgFlag);
		json.put("msgTime", msgTime);
		json.put("msgTimestamp", msgTimestamp);
		json.put("conversationType", conversationType);
		json.put("msgState", msgState);
		json.put("pushMsgType", pushMsgType);
		json.put("isAtUser", isAtUser);
		json.put("pushDisplayName", pushDisplayName);
		return json;
	}

	public ArrayList<String> getAtUsers() {
		return mAtUserIds;
	}

	public String getContent() {
		return content;
	}

	public String getConversationId() {
		return conversationId;
	}

	public int getConversationType() {
		return conversationType;
	}

	public String getConversationUserId() {
		return conversationUserId;
	}

	public int getGroupVersion() {
		return groupVersion;
	}

	public int getIsRead() {
		// Reports only the read bit. For example, isRead 3 (read, notify not sent) gives 1, and
		// isRead 2 gives 0.
		int retFlag = 0;
		if ((isRead & FLAG_MSG_READ) != 0) {
			retFlag = 1;
		}

		return retFlag;
	}
	
	/**
	 * Returns the raw bit set, including FLAG_NOTIFY_NOT_SENT. It is the counterpart of
	 * setIsReadFlag.
	 */
	public int getIsReadFlag() {
		return isRead;
	}
	
    public DtMessageSenderInfo getMessageSenderInfo() {
    	return senderInfo;
    }

	public int getMsgFlag() {
		return msgFlag;
	}

	public String getMsgId() {
		return msgId;
	}
	
	public int getMsgIsSync() {
		return msgIsSync;
	}

	public long getMsgReadTime() {
		return msgReadTime;
	}

	public int getMsgSenderType() {
		return msgSenderType;
	}

	public int getMsgSqlId() {
		return msgSqlId;
	}

	public int getMsgState() {
		return msgState;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public long getMsgTimestamp() {
		return msgTimestamp;
	}

	public int getMsgType() {
		return msgType;
	}

	public String getPushDisplayName() {
		return pushDisplayName;
	}

	public int getPushMsgType() {
		return pushMsgType;
	}

	public String getSenderId() {
		return senderId;
	}

	public boolean isGroupChat() {
		return isGroupChat;
	}

    public boolean isMessageSendOver5Minutes() {
    	// Measured against msgTimestamp, not msgTime. A gap above 300000 ms gives true, so an
    	// unset timestamp of 0 counts as older.
    	long time = System.currentTimeMillis() - this.msgTimestamp;
		if (time > (1000 * 60 * 5)) {
			return true;
		}

		return false;
	}
    
	public boolean isOffline() {
		return MessageFlag.isOffline(msgFlag);
	}

	public boolean isOnlineMessage() {
		return MessageFlag.isOnline(msgFlag);
	}

	public boolean isReadNotifySent() {
		// A set bit means the notify is not yet sent. A cleared bit, as on a new message with
		// isRead 0, therefore reads as sent.
		int retFlag = isRead & FLAG_NOTIFY_NOT_SENT;
		return retFlag == 0;
	}

	public boolean isSentByLocal() {
		return msgType == 1048608;
	}

	public boolean isSentBySelf(String accountToken, String myUserId) {
		// Plain alias of isSentMsg, with the same argument order.
		return isSentMsg(accountToken, myUserId);
	}
	
	// decides by conversation type whether the sender id or the msg state marks an outgoing msg
	public boolean isSentMsg(String accountToken, String userId) {
		// Types 0 and 4 and the special types compare senderId with accountToken. Type 1 compares
		// it with userId; when userId is null or empty it falls back to msgState, so msgState 5
		// gives true and 8 gives false. Any other type returns false.
		if (conversationType == 0
				|| conversationType == 4
				|| MessageTypes.isSpecialType(conversationType)) {
			return (accountToken.equals(senderId));
		} else if (conversationType == 1) {
			if (userId == null || userId.isEmpty()) {
				return (msgState <= 7);
			} else {
				return (userId.equals(senderId));
			}
		} else if (conversationType == 3) {
			// For type 3 the checks run in this order: msgState 13, 14 or 15 gives true; otherwise
			// msgType 592 gives false; otherwise the sync marker gives true; only then does
			// msgState at or below 7 decide.
			if (msgState == 13
					|| msgState == 14
					|| msgState == 15) {
				return true;
			} else if (msgType == 592) {
				return false;
			}
			if (getMsgIsSync() == DTMessage.IS_SYNC_FROM_OTHER_DEVICE) {
				return true;
			}
			return (msgState <= 7);
		}
		return false;
	}
	
	public boolean isTipMessage() {
		// A fixed set of msgType values. It includes 8308 and 8204, which group subclasses in this
		// package set as msgType or ack type, and 1048608, which isSentByLocal tests.
		return (msgType == 1028
				|| msgType == 1027 || 
				msgType == 308
				|| 8308 == msgType 
				|| 8310 == msgType 
				|| 8204 == msgType 
				|| 8302 == msgType
				|| 8292 == msgType
				|| 8294 == msgType
				|| 8316 == msgType
				|| 8296 == msgType
				|| 1048586 == msgType
				|| 1048587 == msgType
				|| 1048588 == msgType
				|| 8304 == msgType
				|| 10008 == msgType
				|| 1048589 == msgType
				|| 1048590 == msgType
				|| 1035 == msgType
				|| 1048600 == msgType 
				|| 8200 == msgType
				|| 1048601 == msgType 
				|| 1048602 == msgType
				|| 1048608 == msgType
				|| 1048626 == msgType);
	}
    
    
	public boolean isUnloadMSG() {
		// Both values also appear in isTipMessage, so every unload message is also a tip message.
		return msgType == 1048590 || 
				msgType == 1048589;
	}


	public boolean needResentIfDeliverFailed() {
		// The local copy shadows the field. Only msgType 258, 278, 279 and 335 return true, and
		// 258 is the type DTReadNotifyMessage sets.
		int msgType = this.msgType;

		if (msgType == 279) {
			return true;
		} else if (msgType == 278) {
			return true;
		} else if (msgType == 258) {
			return true;
		} else if(msgType == 335){
			return true;
		}

		return false;
	}
	
	public void setAtUsers(ArrayList<String> atUserIds) {
		mAtUserIds = atUserIds;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setConversationId(String conversationI) {
		this.conversationId = conversationI;
	}

	public void setConversationType(int conversationType) {
		this.conversationType = conversationType;
	}
	
	public void setConversationUserId(String userId) {
		this.conversationUserId = userId;
	}

	public void setGroupChat(boolean isGroupChat) {
		this.isGroupChat = isGroupChat;
	}

	public void setGroupVersion(int groupVersion) {
		this.groupVersion = groupVersion;
	}

	public void setIsRead(int isRead) {
		// Only 0 and 1 have any effect: 0 clears the read bit, 1 sets it, and any other value is
		// ignored. The notify bit is kept either way.
		if(isRead == 0){
			this.isRead = this.isRead & ~FLAG_MSG_READ;
		}else if(isRead == 1){
			this.isRead = this.isRead | FLAG_MSG_READ;
		}
	}

	public void setIsReadFlag(int isRead) {
		// Unlike setIsRead, this replaces both bits at once. It is the counterpart of
		// getIsReadFlag.
		this.isRead = isRead;
	}
	
	public void setMsgFlag(int msgFlag) {
		this.msgFlag = msgFlag;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setMsgIsSync(int msgIsSync) {
		this.msgIsSync = msgIsSync;
	}

	public void setMsgReadTime(long msgReadTime) {
		this.msgReadTime = msgReadTime;
	}

	public void setMsgSenderType(int msgSenderType) {
		this.msgSenderType = msgSenderType;
	}
    
    public void setMsgSqlId(int sqlId) {
    	this.msgSqlId = sqlId;
    }

	public void setMsgState(int msgState) {
		this.msgState = msgState;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public void setMsgTimestamp(long msgTimestamp) {
		this.msgTimestamp = msgTimestamp;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setPushDisplayName(String pushDisplayName) {
		this.pushDisplayName = pushDisplayName;
	}

	public void setPushMsgType(int pushMsgType) {
		this.pushMsgType = pushMsgType;
	}

	public void setReadNotifySent(boolean isSent) {
		if (isSent) {
			// 0xfffffffd is the complement of FLAG_NOTIFY_NOT_SENT, so this clears only bit 0x02.
			// For example, isRead 3 becomes 1.
			isRead = isRead & 0xfffffffd;
		} else {
			// Setting the bit marks the notify as pending. For example, isRead 1 becomes 3.
			isRead = isRead | FLAG_NOTIFY_NOT_SENT;
		}
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}
	@Override
	public String toString() {
		// Log form that leaves out timing, state and flags. Content is printed in full.
		String logInfo = "";
		logInfo += " msgId : " + this.msgId;
		logInfo += " sendId : " + this.senderId;
		logInfo += " msgType : " + this.msgType;
		logInfo += " conversationId : " + this.conversationId;
		logInfo += " isGroup : " + this.isGroupChat;
		logInfo += " content : " + this.content;
		logInfo += " conversationType = " + this.getConversationType();
		logInfo += " targetUserId=" + this.conversationUserId;
		return logInfo;
	}
}
