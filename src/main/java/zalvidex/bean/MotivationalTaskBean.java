/*
 * Groups the three free-time tasks, each a TaskEntity holding a reward and a daily cap. The fields
 * are filled through setters and read through getters, with no checks or defaults.
 */
package zalvidex.bean;

/**
 * The free-time tasks of the config ("motivationalTask"): watching a video, sharing, the lucky task.
 */
public class MotivationalTaskBean {
    /**
     * Stays null until set, so a reader must allow for a config that leaves a task out.
     */
    private TaskEntity incentiveVideo;
    private TaskEntity share;
    private TaskEntity lucky;

    public TaskEntity getIncentiveVideo() {
        return incentiveVideo;
    }

    public void setIncentiveVideo(TaskEntity incentiveVideo) {
        this.incentiveVideo = incentiveVideo;
    }

    public TaskEntity getShare() {
        return share;
    }

    public void setShare(TaskEntity share) {
        this.share = share;
    }

    public TaskEntity getLucky() {
        return lucky;
    }

    public void setLucky(TaskEntity lucky) {
        this.lucky = lucky;
    }

    /** Hours granted per task and how many times a day it may be done. */
    public static class TaskEntity {
        /**
         * Stays 0 when never set.
         */
        private int rewardValue;
        /**
         * The daily cap on completions; it also stays 0 when never set.
         */
        private int rewardTimes;

        public int getRewardValue() {
            return rewardValue;
        }

        public void setRewardValue(int rewardValue) {
            this.rewardValue = rewardValue;
        }

        public int getRewardTimes() {
            return rewardTimes;
        }

        public void setRewardTimes(int rewardTimes) {
            this.rewardTimes = rewardTimes;
        }
    }

}
