/*
 * Group message subclass that names one removed member by raw id and raw type, and extends the
 * base string form with both values.
 */
package me.elrania.app.im.datatype.message;

public class DTGroupMembersKickedOffBroadcastMessage extends DTGroupBaseMessage {
	private String kickedOffMemberRawId;
	private int kickedOffMemberRawType;
	
	public String getKickedOffMemberRawId() {
		return kickedOffMemberRawId;
	}
	public int getKickedOffMemberRawType() {
		return kickedOffMemberRawType;
	}
	public void setKickedOffMemberRawId(String kickedOffMemberRawId) {
		this.kickedOffMemberRawId = kickedOffMemberRawId;
	}
	public void setKickedOffMemberRawType(int kickedOffMemberRawType) {
		this.kickedOffMemberRawType = kickedOffMemberRawType;
	}
	
	@Override
	public String toString() {
		// Builds on super.toString(), so unset fields print as "kickedOffMemberRawId = null
		// kickedOffMemberRawType = 0".
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(" kickedOffMemberRawId = ");
		sb.append(kickedOffMemberRawId);
		sb.append(" kickedOffMemberRawType = ");
		sb.append(kickedOffMemberRawType);
		return sb.toString();
	}
}
