/*
 * Parses the url, appends two query parameters and rebuilds it; an empty or null url comes back
 * unchanged.
 */
package app.url;

import android.net.Uri;
import android.text.TextUtils;

import app.session.AppInfo;

/**
 * Adds the user's ids to a link the app opens for the user (the default ad's target), so the
 * page knows who came.
 */
public class UrlBuilder {

    public static String appendUserParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("userId", String.valueOf(AppInfo.getInstance().getUserId()));
        builder.appendQueryParameter("deviceId", String.valueOf(AppInfo.getInstance().getSavedDeviceId()));
        return builder.build().toString();
    }
}
