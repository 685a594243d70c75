/*
 * Holds the parameters for a generic REST call: an API name and its parameter string, a user id,
 * whether login is required and the user's country code.
 */
package me.elrania.app.im.datatype;

public class DTCommonRestCallCmd extends DTRestCallBase {
	private String apiName;
	private String apiParams;
	private long userId = 0;
	/**
	 * Login is required unless setbNeedLogin(false) is called, while user id and country code
	 * start at 0.
	 */
	private boolean bNeedLogin = true;
	private int nUserCountryCode = 0; 
	
	
	public String getApiName() {
		return apiName;
	}
	public void setApiName(String apiName) {
		this.apiName = apiName;
	}
	public String getApiParams() {
		return apiParams;
	}
	public void setApiParams(String apiParams) {
		this.apiParams = apiParams;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public boolean isbNeedLogin() {
		return bNeedLogin;
	}
	public void setbNeedLogin(boolean bNeedLogin) {
		this.bNeedLogin = bNeedLogin;
	}
	public int getnUserCountryCode() {
		return nUserCountryCode;
	}
	public void setnUserCountryCode(int nUserCountryCode) {
		this.nUserCountryCode = nUserCountryCode;
	}
}
