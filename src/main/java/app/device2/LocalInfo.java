/*
 * Keeps user, activation, server and country data in the private preferences file "local_info" and
 * moves it to and from the AppInfo singleton. saveUserInfo copies AppInfo's fields into the file,
 * and restoreUserInfo loads some of them back into AppInfo. The public static String fields are
 * the key names both sides use. Most other methods are one-key getters and setters, many built on
 * saveString, saveInt, saveLong and saveBoolean. Most of them open the file through
 * AppContext.getContext() on each call. Every write uses apply, so a value can be read at once and
 * reaches disk in the background.
 */
package app.device2;

import android.content.Context;
import android.content.SharedPreferences;

import app.device3.AppContext;
import app.session.AppInfo;

public class LocalInfo {
  // 用户信息共享变量名称
  public static String userId = "UserID";
  /**
   * Key names are public and not final, so reassigning one changes the key that every later read
   * and write uses, leaving values saved under the old name behind.
   */
  public static String deviceModel = "DeviceModel";
  public static String deviceName = "DeviceName";
  /**
   * These key strings are what devices already have saved, spelling included; changing their text
   * makes the existing values unreadable.
   */
  public static String deviceOsVersion = "DeiveOSVer";
  public static String elraniaId = "ElraniaID";
  public static String isActivated = "isActivated";
  public static String serviceProvider = "servicePorivider";
  /**
   * saveConnectingServer writes the connecting pair; the last-selected pair is what
   * restoreUserInfo loads as the push server and what clearServerAddress removes.
   */
  public static String connectingServerAddress = "ConnectingServerAddress";
  public static String connectingServerPort = "ConnectingServerPort";
  public static String lastSelectedServerAddress = "LastUserSelectedServerAddr";
  public static String lastSelectedServerPort = "LastUserSelectedServerPort";
  public static String activateCountryCode = "ActivateCountryCode";
  public static String ipCountryCode = "ip2CtryCd";//ip区域码
  public static String activateType = "ActivateType";

  public static String activateDevicesDialogDone = "IsActivateDevicesDialogActionDone";
  public static String activatedDeviceIdKey = "activatedDeviceIdKey";
  public static String activatedDeviceIdTimeKey = "activatedDeviceIdTimeKey";
  public static String activatedEmailKey = "activatedEmailKey" ;
  public static String activatedEmailNameKey = "activatedEmailNameKey" ;
  public static String userAccountInfoKey = "user_account_info" ;
  public static String lastAppVer = "lastAppVer" ;

  /**
   * Removes only the last-selected address and port, so a later restoreUserInfo sets the push host
   * to "" and the port to 0.
   */
  public static void clearServerAddress(Context context) {
    SharedPreferences settings = context.getSharedPreferences("local_info", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.remove(LocalInfo.lastSelectedServerAddress);
    editor.remove(LocalInfo.lastSelectedServerPort);
    editor.apply();
  }

  public static void saveUserInfo(Context context) {
    // With no context nothing is written and AppInfo is left as it is.
    if (context == null) {

      return;
    }

    SharedPreferences settings = context.getSharedPreferences("local_info", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putString(LocalInfo.serviceProvider, AppInfo.getInstance().getSimOperator());
    editor.putString(LocalInfo.userId, AppInfo.getInstance().getUserId());
    // The activate country code is stored under its key, and restoreUserInfo reads it
    // back from that key into setActivateCountryCode, so the two methods must change together.
    editor.putInt(LocalInfo.activateCountryCode, AppInfo.getInstance().getActivateCountryCode());
    // The DeviceModel key receives getSystemInfo and the DeviceName key receives
    // getDeviceModelInfo; anything reading these keys gets that pairing.
    editor.putString(LocalInfo.deviceModel, AppInfo.getInstance().getSystemInfo());
    editor.putString(LocalInfo.deviceName, AppInfo.getInstance().getDeviceModelInfo());
    editor.putString(LocalInfo.deviceOsVersion, AppInfo.getInstance().getOsVersion());

    editor.putString(LocalInfo.elraniaId, AppInfo.getInstance().getSavedDeviceId());
    editor.putBoolean(LocalInfo.isActivated, AppInfo.getInstance().getActivated());
    // The activate type is stored under its key, so getActivateType returns it once
    // this has run and 1 only before.
    editor.putInt(LocalInfo.activateType, AppInfo.getInstance().getActivateType());
    // All puts go through one apply, so readers in this process see the whole new set at once
    // rather than part of it.
    editor.apply();
  }

  // 将用户信息从共享变量设置到用户信息对象中
  public static void restoreUserInfo() {
    // Without a context AppInfo keeps its current values.
    if (AppContext.getContext() == null) {
      return;
    }
    // An exception on any read skips the remaining setters silently, leaving AppInfo partly
    // restored.
    try {
      SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
      // Missing keys fall back to "0" for the ids, false for activation, 86 for the country code,
      // "" for the host and 0 for the port, which is what a cleared file yields.
      AppInfo.getInstance().setUserId(settings.getString(LocalInfo.userId, "0"));
      AppInfo.getInstance().setSavedDeviceId(settings.getString(LocalInfo.elraniaId, "0"));
      AppInfo.getInstance().setActivated(settings.getBoolean(LocalInfo.isActivated, false));

      // The stored int is narrowed to short, so values outside -32768..32767 wrap: 40000 becomes
      // -25536.
      AppInfo.getInstance().setActivateCountryCode((short) settings.getInt(LocalInfo.activateCountryCode, 86));
      AppInfo.getInstance().setPushServerHost(settings.getString(LocalInfo.lastSelectedServerAddress, ""));
      // Only six values come back; the provider, the device fields and the activate type are saved
      // by saveUserInfo but not restored here.
      AppInfo.getInstance().setPushServerPort(settings.getInt(LocalInfo.lastSelectedServerPort, 0));

    } catch (Exception ex) {
    }
  }

  public static void clearLocalInfo(Context context) {
    // A null context ends the whole process instead of clearing; the return after it is never
    // reached.
    if (context == null) {
      System.exit(0);
      return;
    }
    SharedPreferences settings = context.getSharedPreferences("local_info", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    // Removes every key in "local_info", including the activation flag and user id, so getUserId
    // and getElraniaId return "0" afterwards.
    editor.clear();
    editor.apply();
  }

  public static String getUserId() {
    if (AppContext.getContext() != null) {
      SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
      // Gives "0" both when no id is saved and when there is no context, so callers cannot tell
      // the two cases apart.
      return settings.getString(LocalInfo.userId, "0");
    } else {
      return "0";
    }
  }

  public static boolean isActivated() {
    boolean result = false;
    // Any exception, or a missing context, yields false.
    try {
      if (AppContext.getContext() != null) {
        SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
        if (settings != null) {
          result = settings.getBoolean(LocalInfo.isActivated, false);
        }
      }
    } catch (Exception ex) {

    }
    return result;
  }


    public static boolean isActivateDevicesDialogDone() {
        // These getters call AppContext.getContext() without a null check, unlike getUserId and
        // isActivated, so the context must already be set.
        SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
        return settings.getBoolean(LocalInfo.activateDevicesDialogDone, false);
    }

  public static short getActivateCountryCode() {
    SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
    // Default 86 when nothing is saved; the short cast wraps as it does in restoreUserInfo.
    return (short) settings.getInt(LocalInfo.activateCountryCode, 86);
  }

  public static int getActivateType() {
    SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
    return settings.getInt(LocalInfo.activateType, 1);
  }

  public static String getElraniaId() {
    if (AppContext.getContext() != null) {
      SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
      return settings.getString(LocalInfo.elraniaId, "0");
    } else {
      return "0";
    }
  }

  public static void saveActivateDevicesDialogDone() {
    // The stored flag is AppInfo's dialog-done state, not a fixed true, so it can be saved as
    // false.
    boolean isActivateDevicesDialogDone = AppInfo.getInstance().isActivateDevicesDialogDone();
    saveBoolean(LocalInfo.activateDevicesDialogDone, isActivateDevicesDialogDone);
  }

  public static void saveActivatedDeviceId(String deviceId) {
    // Written to its own key; clearLocalInfo and clearAllLocalInfo remove it along with everything
    // else.
    saveString(activatedDeviceIdKey, deviceId);
  }

  public static void saveActivatedDeviceIdTime(long time) {
    saveLong(activatedDeviceIdTimeKey, time);
  }

  public static void saveActivatedEmail(String email) {
    SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putString(activatedEmailKey, email);

    // The activated email name is stored under the email name key only when it is non-null and non-empty,
    // so an earlier saved name is otherwise kept.
    if (AppInfo.getInstance().getActivatedEmailName() != null && !"".equals(AppInfo.getInstance().getActivatedEmailName())) {
      editor.putString(LocalInfo.activatedEmailNameKey, AppInfo.getInstance().getActivatedEmailName());
    }

    editor.apply();
  }

    public static void saveConnectingServer(Context context, String connectingServerAddress, int connectingServerPort) {
        SharedPreferences settings = context.getSharedPreferences("local_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Address and port are written in one apply, so they change together.
        editor.putString(LocalInfo.connectingServerAddress, connectingServerAddress);
        editor.putInt(LocalInfo.connectingServerPort, connectingServerPort);
        editor.apply();
    }

  public static void saveIpCountryCode(String ipCtryCode){
      saveString(ipCountryCode , ipCtryCode);
  }
  /**
   * Reads any boolean key of "local_info"; isSmartSwitchOn uses it with a default of false.
   */
  public static boolean getBoolean2(String key, boolean defaultValue) {
    SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
    return settings.getBoolean(key, defaultValue);
  }

  public static  void saveFlurryNativeLastRewardTime(long time) {
    SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong("flurryNativeLastRewardTime", time);
    editor.apply();
  }

  public static  void saveLastAdVerCode(){
     // Stores AppInfo's ad version code, which getLastAdVerCode returns, or 0 if it was never
     // saved.
     saveInt("lastAdVerCode",AppInfo.getInstance().getAdVersionCode());
  }

    public static  void saveLastAppVer(){
        // getLastAppVer returns this string, or "" if it was never saved.
        saveString(LocalInfo.lastAppVer,AppInfo.getInstance().getLastAppVersion());
    }
    public static String getLastAppVer(){
        SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
        return settings.getString(lastAppVer, "");
    }

  public static final int getLastAdVerCode(){
     SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
     return settings.getInt("lastAdVerCode", 0);
  }

  //add a country code get from server when start.
  public static final int getCcFromServer(){
    SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
    // 0 until saveServerCountryInfo has stored AppInfo's country code.
    return settings.getInt("ccFromServer",0);
  }

  public static final void saveServerCountryInfo(){
    SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    // Both server country values go into one apply, so the int code and the ISO code change
    // together.
    int ccFormServer = AppInfo.getInstance().getCountryCode();
    editor.putInt("ccFromServer",ccFormServer);
    // The ISO country code is stored as the one read by getIsoCountryCodeFromServer.
    editor.putString("isoCCFromServer",AppInfo.getInstance().getIsoCountryCode());
    editor.apply();

  }

  public static final String getIsoCountryCodeFromServer(){
     return getStringSep("isoCCFromServer","");
  }

  // save a used available port.
  public static void saveUsedPort(int port){
      SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = settings.edit();
      // getUsedPort returns this value, or 0 when no port has been saved.
      editor.putInt("used_port",port);
      editor.apply();
  }
  public static int getUsedPort(){
      SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
   return settings.getInt("used_port",0);
  }

  public static void saveAppseeEnableUser(int enable){
    SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("appsee_enable_user",enable);
    editor.apply();
  }

  public static int getAppseeEnableUser(){
    SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
    // The default -1 sets an unsaved value apart from an explicit 0.
    return settings.getInt("appsee_enable_user",-1);
  }

  public static String getIpCountryCode(){
    SharedPreferences sp=AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
    // Returns "" until saveIpCountryCode has run.
    return sp.getString(ipCountryCode,"");
  }

  public static void saveSmartSwitch(boolean on) {
      saveBoolean("smartSwitchKey", on);
  }

  public static boolean isSmartSwitchOn() {
      return getBoolean2("smartSwitchKey", false);
  }

  public static void saveAppListVpnKey(String appListVpnKey) {
      saveString("appListVpnKey", appListVpnKey);
  }

  public static String getAppListVpnKey() {
      return getStringSep("appListVpnKey", "");
  }

  public static String getStringOrNull(String key) {
    SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
    // The null default lets callers tell an absent key from a saved empty string, which
    // getStringSep with "" cannot do.
    return settings.getString(key, null);
  }

  public static String getStringSep (String key, String defaultValue) {
    SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
    return settings.getString(key, defaultValue);
  }

  public static String getSavedEmailName (){
    SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
    return settings.getString(LocalInfo.activatedEmailNameKey, "");
  }

  public static void clearAllLocalInfo() {
      // Clears the same file as clearLocalInfo, but goes through AppContext, with no null check
      // and no process exit.
      SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = settings.edit();
      editor.clear();
      editor.apply();
  }

  /**
   * Each helper opens the file and applies one key, so several calls in a row are separate
   * applies; keys that must change together need one editor, as saveUserInfo uses.
   */
  public static void saveLong(String key, long value) {
    SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putLong(key, value);
    editor.apply();
  }

  public static void saveString(String key, String value) {
    SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putString(key, value);
    editor.apply();
  }

  public static void saveBoolean(String key, boolean value) {
    SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean(key, value);
    editor.apply();
  }

  public static void saveInt(String key, int value) {
    SharedPreferences settings = AppContext.getContext().getSharedPreferences("local_info", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt(key, value);
    editor.apply();
  }

}
