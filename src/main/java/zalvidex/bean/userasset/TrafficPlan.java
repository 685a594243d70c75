/*
 * Holds the same two fields as RewardBean.CallPlansEntity, here as part of the user asset answer.
 */
package zalvidex.bean.userasset;

/**
 * One plan of the user: its kind (redeem code) and when it ends.
 */
public class TrafficPlan {
    private int redeemCode;
    /**
     * A long, so that large time values fit.
     */
    private long endTime;

    public int getRedeemCode() {
        return redeemCode;
    }

    public void setRedeemCode(int redeemCode) {
        this.redeemCode = redeemCode;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
