/*
 * Receives download events, each tagged with the type set through setDownloadParams.
 */
package app.referrer.upgrade;

import java.util.Map;

public interface DownloadCallback {
    void onStart(int type);

    void onProgress(int type, int progress);

    void onFailure(int type, String retMessage, Map<String, String> header);
}
