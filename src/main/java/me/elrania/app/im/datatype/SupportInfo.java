/*
 * Pairs an ad provider id with a support URL; toString renders both as name-value text.
 */
package me.elrania.app.im.datatype;

public class SupportInfo {
	private int adprovider_id;
	private String supportUrl;
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("adprovider_id = ");
		sb.append(adprovider_id);
		sb.append(" supportUrl = ");
		sb.append(supportUrl);
		return sb.toString();
	}

}
