package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the Google Translate REST service (v2, GET /language/translate/v2) that
 * app.device2.AutoTranslator asks to put the feedback text into English; the service and its key
 * can't be had here. AutoTranslator's host comes from its setting (AutoTranslator.SETTING).
 *
 * No translation engine sits behind it: the text (query parameter q) comes back as it was given,
 * in the service's answer shape {"data":{"translations":[{"translatedText":..,
 * "detectedSourceLanguage":..}]}}. A request without q gets the service's 400 error shape.
 */
public class TranslateEndpoints {

    public static final String PATH = "/language/translate/v2";

    static void install(BackendServer server) {
        server.route(PATH, TranslateEndpoints::translate);
    }

    public static Object translate(BackendServer.Request r) {
        // This error map goes out with HTTP status 200, but Google Translate answers a request
        // without q with status 400.
        if (r.param("q").isEmpty()) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", 400);
            error.put("message", "Required Text");
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("error", error);
            return answer;
        }
        Map<String, Object> translation = new LinkedHashMap<>();
        // q comes back untranslated, but Google Translate returns it in the target language.
        translation.put("translatedText", r.param("q"));
        translation.put("detectedSourceLanguage", r.param("source"));
        List<Object> translations = new ArrayList<>();
        translations.add(translation);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("translations", translations);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", data);
        return answer;
    }
}
