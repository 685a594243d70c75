/*
 * Carries one string field, mGroupInfoJsonRep, set and returned unchanged; no parsing happens
 * here.
 */
package me.elrania.app.im.datatype.message;

public class DtSyncGroupContactInfoMessage extends DTMessage {

	private String mGroupInfoJsonRep;

	public String getGroupInfoJsonRep() {
		return mGroupInfoJsonRep;
	}

	public void setGroupInfoJsonRep(String groupInfoJsonRep) {
		this.mGroupInfoJsonRep = groupInfoJsonRep;
	}

}
