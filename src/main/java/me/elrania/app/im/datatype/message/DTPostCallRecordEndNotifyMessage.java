/*
 * Adds an integer record time to DTPostCallMessage. The caller still chooses the msgType passed
 * through the constructor.
 */
package me.elrania.app.im.datatype.message;

public class DTPostCallRecordEndNotifyMessage extends DTPostCallMessage {
	private int recordTime;
	
	public DTPostCallRecordEndNotifyMessage(int type) {
		super(type);
	}
	public int getRecordTime() {
		return recordTime;
	}
	public void setRecordTime(int recordTime) {
		this.recordTime = recordTime;
	}
}
