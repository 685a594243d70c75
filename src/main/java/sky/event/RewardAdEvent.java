/*
 * Carries the claim response in a final public field that is set once at construction.
 */
package sky.event;

import me.elrania.app.im.datatype.DTAdRewardResponse;

/**
 * EventBus event: the server's answer to a rewarded-ad claim (TpEventHandler).
 */
public class RewardAdEvent {
    public final DTAdRewardResponse response;

    public RewardAdEvent(DTAdRewardResponse response) {
        this.response = response;
    }
}
