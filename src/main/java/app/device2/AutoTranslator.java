/*
 * Translates text into English through a web translation service, but only on devices whose
 * default language is neither Chinese nor English. translate reads the locale's language code and
 * builds a GET URL whose host the SETTING system property can redirect. It fetches the body with
 * requestTranslation and pulls the first translated string out with parseTranslatedText. Null
 * comes back for null or empty input, for Chinese or English locales, when no body arrives, and
 * when the JSON lacks the expected keys.
 */
package app.device2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import me.elrania.app.im.log.DTLog;

import net.jalvovia.HttpHelper;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoTranslator {

    /**
     * The system property that points the translation service elsewhere, e.g. at this machine for
     * runs and tests (stubs/backend); without it the service's own address is used.
     */
    public static final String SETTING = "vpn.translate.url";

    public static String translate(String origin_words) {
        if (origin_words != null && !origin_words.isEmpty()) {
            String sysLangauge = getSystemLanguage();
            // Only the language part of the locale is checked, so "zh" covers every Chinese
            // variant. A device set to "fr" passes and sends source=fr, while one set to "en"
            // returns null.
            if (!sysLangauge.startsWith("zh") && !sysLangauge.startsWith("en")) {
                DTLog.i("ToolsForAutoTranslate", "start auto translate:" + sysLangauge);
                // Source is the system language and target is always English; the caller passes
                // the text URL-encoded so spaces and symbols survive the query string.
                String url = System.getProperty(SETTING, "https://www.googleapis.com") + "/language/translate/v2?key=YOUR_GOOGLE_API_KEY&target=en&source=" + getSystemLanguage() + "&q=" + origin_words;
                String responeStr = requestTranslation(url);
                return parseTranslatedText(responeStr);
            } else {
                DTLog.d("ToolsForAutoTranslate", "auto translate detected :" + sysLangauge + " language");
            }
        }
        return null;
    }

    /**
     * Form-encodes value as UTF-8, so "a b&c" becomes "a+b%26c". If the charset is reported
     * unsupported, the text is returned unchanged.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Expects a body shaped like {"data":{"translations":[{"translatedText":...}]}} and returns
     * the first entry's text. A null or empty body, or any JSONException, gives null.
     */
    public static String parseTranslatedText(String jsonString) {
        String result = null;

        if (jsonString == null || jsonString.isEmpty()) {
            return result;
        }

        JSONObject reader = null;
        JSONObject data = null;
        try {
            reader = new JSONObject(jsonString);
            data = reader.getJSONObject("data");
            JSONArray translations = data.getJSONArray("translations");
            if (translations != null) {
                JSONObject translation = (JSONObject) translations.opt(0);
                result = translation.getString("translatedText");
            }
        } catch (JSONException e) {
            DTLog.i("ToolsForAutoTranslate", "auto translate parse json exception");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches url through the shared HttpHelper and returns the whole response body as text. Gives
     * null when there is no response or an IOException occurs.
     */
    public static String requestTranslation(String url) {
        try {
            Response response = HttpHelper.getInstance().getSync(url);
            return response == null ? null : response.body().string();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }
}
