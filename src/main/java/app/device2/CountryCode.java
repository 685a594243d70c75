/*
 * Works out the device's country as an upper-case ISO code and as a numeric calling code, caching
 * results in static fields. detectCountryCode tries the SIM, network, IP-derived and locale
 * country in turn and caches the result in simCountryCode. getIsoCountryCode tries the network and
 * then the locale, caching in isoCountryCode. getCountryCallingCode maps the SIM-first code to a
 * number, and each method falls back to "US" or 1.
 */
package app.device2;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.session.AppInfo;
import app.device3.AppContext;
import me.elrania.app.im.log.DTLog;

public class CountryCode {
	public static String simCountryCode = "";
	public static String isoCountryCode = "";
	public static String logTag = "DtSystemContextImpl";

	/**
	 * The result comes from CountryCodeMapper: a mapping of "44" gives 44. A null mapping, or any
	 * exception such as a non-numeric mapping, gives 1.
	 */
	public static short getCountryCallingCode() {
		String code = simCountryCode;
		try {
			if (TextUtils.isEmpty(code)) {
				code = detectCountryCode();
			}
			short resut = 1; 
			String codeForName = CountryCodeMapper.codeForName(code
					.toUpperCase());
			if (codeForName != null) {
				resut = Short.valueOf(codeForName);
			} 
			return resut;
		} catch (Exception e) {
		}
		return 1;
	}
	
	public static String getIsoCountryCode() {
		try {
			String code = isoCountryCode;
			if (!TextUtils.isEmpty(code)) {
				return code;
			}
			code = ActivityUtil.getNetworkCountry();
			if (code == null || "".equals(code)) {
				Configuration config = AppContext.getContext().getResources().getConfiguration();
				code = config.locale.getCountry();
				DTLog.d(logTag, "getISOCode...locale code :" + code);
			}
			DTLog.d(logTag, String.format("getISOCode...get iso code %s", code));
			// Only a successful lookup is cached; the "US" fallback on exception is returned
			// without being stored, so the next call tries again.
			isoCountryCode = code.toUpperCase();
			return code.toUpperCase();
		} catch (Exception e) {
			return "US";
		}
	}
	
	public static String detectCountryCode() {
		String code = simCountryCode;
		
		if (!TextUtils.isEmpty(code)) {
			return code;
		}
		
		code = "US";
		
		try {
			TelephonyManager manager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			String simCountryIso = manager.getSimCountryIso();
			
			if (TextUtils.isEmpty(simCountryIso)) {
				simCountryIso = ActivityUtil.getNetworkCountry();
				if (TextUtils.isEmpty(simCountryIso)) {
					simCountryIso = AppInfo.getInstance().getIpCountryCode();
					if (TextUtils.isEmpty(simCountryIso)) {
						Configuration config = AppContext.getContext().getResources().getConfiguration();
						simCountryIso = config.locale.getCountry();
					}
				}
			}
			// keep "US" unless one of the sources gave a value
			if (!TextUtils.isEmpty(simCountryIso)) {
				code = simCountryIso;
			}
		} catch (Exception e) {
		}
		// Cached even when every source was empty or threw, so later calls return "US" without
		// querying again.
		simCountryCode = code.toUpperCase();
		
		return simCountryCode;
	}

}
