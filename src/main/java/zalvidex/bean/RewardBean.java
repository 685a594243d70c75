/*
 * Holds the reward answer: a result code and the user's plans after the reward, each one a
 * CallPlansEntity of redeem code and end time.
 */
package zalvidex.bean;

import java.util.List;

/**
 * The server's answer to a task reward: the user's plans after it.
 */
public class RewardBean {
    private int result;
    /**
     * Null until set, so an answer without plans leaves it null rather than empty.
     */
    private List<CallPlansEntity> callPlans;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<CallPlansEntity> getCallPlans() {
        return callPlans;
    }

    public void setCallPlans(List<CallPlansEntity> callPlans) {
        this.callPlans = callPlans;
    }

    /** One plan: its kind (redeem code) and when it ends. */
    public static class CallPlansEntity {
        private int redeemCode;
        /**
         * Stored as a long, so large time values do not overflow an int.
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

}
