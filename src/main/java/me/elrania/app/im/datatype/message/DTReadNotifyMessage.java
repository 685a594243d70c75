/*
 * Message type 258 carrying a list of msgId and senderId pairs, each pair held in a nested
 * MsgReadNotifyInfo. The constructor sets the type, and callers supply the list.
 */
package me.elrania.app.im.datatype.message;

import java.util.ArrayList;

public class DTReadNotifyMessage extends DTMessage {
	public static class MsgReadNotifyInfo {
		private String msgId;
		private String senderId;
		
		public String getMsgId() {
			return msgId;
		}

		public String getSenderId() {
			return senderId;
		}

		public void setMsgId(String msgId) {
			this.msgId = msgId;
		}

		public void setSenderId(String senderId) {
			this.senderId = senderId;
		}

	}
	/**
	 * Null until it is set. The list is stored and returned by reference.
	 */
	private ArrayList<MsgReadNotifyInfo> msgReadNofityInfoList;
	
	public DTReadNotifyMessage() {
		// 258 is one of the types for which DTMessage.needResentIfDeliverFailed returns true.
		setMsgType(258);
	}
	
	
	public ArrayList<MsgReadNotifyInfo> getMsgReadNofityInfoList() {
		return msgReadNofityInfoList;
	}


	public void setMsgReadNofityInfoList(	ArrayList<MsgReadNotifyInfo> msgReadNofityInfoList) {
		this.msgReadNofityInfoList = msgReadNofityInfoList;
	}
}
