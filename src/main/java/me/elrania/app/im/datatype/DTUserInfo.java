/*
 * Serializable user profile snapshot with IDs, name, location, version numbers and presence, all
 * as public fields.
 */
package me.elrania.app.im.datatype;

import java.io.Serializable;

/**
 *service 向上层UI显示的对象
 *
 */
public class DTUserInfo implements Serializable {
	/**
	 * Fixed at 1, so data serialized earlier stays readable as long as field changes remain
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	public long userId;
    public long publicUserId;
    public String displayName;
    public int countryCode;
    public long lastloginTime;
    public int profileVersionCode;
    public int gender;
    public int hdHeadImageVersion;
    public String  address_city;
    public String address_state;
    public String address_country;
    public int presenceStatus;
    public String presenceMessage;
}
