/*
 * Plain public fields with no parsing; each one stays 0 until something assigns it.
 */
package zalvidex.bean.entity;

/**
 * Gate of the app-open ad (config "openAppAd"): on or off, the share of launches that show it,
 * the days a new user is spared, shows a day, minutes between shows, and seconds it stays up.
 */
public class OpenAppAdConfig {
    public int enable;
    public int ratio;
    public long newUserDaysLimit;
    public int showTimesLimit;
    public int showDurationLimit;
    public int showTime;
}
