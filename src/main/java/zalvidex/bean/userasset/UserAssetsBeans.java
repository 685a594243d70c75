/*
 * User asset data: a trial flag and the list of TrafficPlan entries, with plain accessors.
 */
package zalvidex.bean.userasset;

import java.util.List;

/**
 * The user's plans and whether a trial may still be taken.
 */
public class UserAssetsBeans {
    /**
     * Kept as an int, not a boolean; this class gives its values no meaning.
     */
    private int canTrialCallPlans;
    /**
     * Null until set; an answer without plans leaves it null.
     */
    private List<TrafficPlan> callPlans;

    public int getCanTrialCallPlans() {
        return canTrialCallPlans;
    }

    public void setCanTrialCallPlans(int canTrialCallPlans) {
        this.canTrialCallPlans = canTrialCallPlans;
    }

    public List<TrafficPlan> getCallPlans() {
        return callPlans;
    }

    public void setCallPlans(List<TrafficPlan> callPlans) {
        this.callPlans = callPlans;
    }
}
