/*
 * Both hooks do nothing by default and take an AdLoadPlayData; the type parameter C appears in no
 * member.
 */
package ad.callback;

import ad.playback.data.AdLoadPlayData;

/**
 * Told when a load run or a play run of a playback manager ends; a caller overrides the one it
 * waits for.
 */
public abstract class AdConfigManagerCallback<C> {
    public void onLoadEnd(AdLoadPlayData data) {
    }

    public void onPlayEnd(AdLoadPlayData data) {
    }
}
