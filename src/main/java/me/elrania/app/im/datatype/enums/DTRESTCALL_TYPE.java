/*
 * Integer codes for REST request types, written partly in decimal and partly in hex, so compare
 * values in one base when adding a code: 256 is 0x100 and 1792 is 0x700. All values in this class
 * are distinct.
 */
package me.elrania.app.im.datatype.enums;

/**
 * @Description: 请求类型
 */
public class DTRESTCALL_TYPE {
  /**
   * 注册请求
   */
  public static final int DTRESTCALL_TYPE_REGISTER = 256;
  /**
   * 登陆请求
   */
  public static final int DTRESTCALL_TYPE_LOGIN = 258;
  /**
   * 注册消息推送token
   */
  public static final int DTRESTCALL_TYPE_REGISTER_PUSHTOKEN = 0x0302;

  /**
   * 激活设备
   */
  public static final int DTRESTCALL_TYPE_ACTIVATE_DEVICE = 0x0309;
  /**
   * 设备注册
   */
  public static final int DTRESTCALL_TYPE_REGISTER_DEVICE = 0x0308;


  /**
   * 1792 is 0x700; the delete code below takes the next value, 1793.
   */
  public static final int DTRESTCALL_TYPE_GET_WEB_OFFLINE_MESSAGE = 1792;

  //del web offline message
  public static final int DTRESTCALL_TYPE_DEL_WEB_OFFLIEN_MESSAGE = 1793;


  //第一次上报上传广告记录
  public static final int DTRESTCALL_TYPE_REWARD_AD = 0x021D;

  public static final int DTRESTCALL_TYPE_COMMON_RESTCALL = 0x900;

  //将指定设备取消激活
  public static final int DTRESTCALL_TYPE_DEACTIVATE_SPECIFIED_DEVICE = 0x0220;
  //向服务器注册设备刷新信息
  public static final int DTRESTCALL_TYPE_UPDATE_DEVICE_APPVERSION = 0x030F;
//检测是否激活
  public static final int DTRESTCALL_TYPE_CHECK_ACTIVATED_USER = 0x021F;
  //屏蔽被搜索到
  public static final int DTRESTCALL_TYPE_BLOCK_SEARCH_ME = 0x0231;

  //获取APP升级信息 APP APK更新URL
  public static final int DTRESTCALL_TYPE_GET_APP_UPGRADEINFO = 0x022D;


  /**
   * These three codes run consecutively, 0x860 through 0x862.
   */
  public static final int DTRESTCALL_TYPE_ADD_FAVORITE_USER = 0x860;

  public static final int DTRESTCALL_TYPE_DELETE_FAVORITE_USER = 0x861;

  public static final int DTRESTCALL_TYPE_GET_FAVORITE_USER_LIST = 0x862;

}
