/*
 * Broadcast action names for connection and login states, each made of the app's package name,
 * ".action." and a suffix. packageName comes from AppContext at class initialization, so the
 * context must be set before any constant is read.
 */
package app.device2;

import app.device3.AppContext;

/**
 * Login and connect to server result broadcast constants
 */

public class ConnectionActions {
	public static final String packageName = app.device3.AppContext.getContext().getPackageName();
	public static final String ACTION_CONNECTING = packageName+".action.app_connecting";
	public static final String ACTION_CONNECT_FAILED = packageName+".action.app_connectfailed";
	public static final String ACTION_CONNECTED_WITH_SERVER = packageName+".action.app_connectedwithserver";
	public static final String ACTION_LOGGING = packageName+".action.app_loging";
	public static final String ACTION_DISCONNECTED = packageName+".action.app_disconnected";
	public static final String ACTION_LOGIN_SUCCESS = packageName+".action.longin_success";
}
