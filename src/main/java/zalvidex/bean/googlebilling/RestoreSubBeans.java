/*
 * Holds the restore answer as two lists of order ids under data: the ones restored and the ones
 * that failed.
 */
package zalvidex.bean.googlebilling;

import java.util.List;

/**
 * The server's answer to a restore: the orders restored and those that failed.
 */
public class RestoreSubBeans {
    /**
     * Null if the answer had no data object.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** Order ids. */
    public static class Data {
        /**
         * Either list may be null when it is unset, so check before iterating.
         */
        private List<String> success;
        private List<String> failed;

        public List<String> getSuccess() {
            return success;
        }

        public void setSuccess(List<String> success) {
            this.success = success;
        }

        public List<String> getFailed() {
            return failed;
        }

        public void setFailed(List<String> failed) {
            this.failed = failed;
        }
    }

}
