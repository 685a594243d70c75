/*
 * Wraps an order answer: result, code and message, plus the order itself in Data. isSuccess looks
 * only at result, so code and msg must be read on their own to learn why a request failed.
 */
package zalvidex.bean.googlebilling;

/**
 * The server's answer to creating or verifying a subscription order.
 */
public class GpResponse {
    private int result;
    /**
     * Separate from result, and isSuccess ignores it.
     */
    private int code;
    private String msg;
    /**
     * Null when the answer carries no order, so check it before reading the payload.
     */
    private Data data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** The order: its payload (the server's order id) and status (8 = verified). */
    public static class Data {
        private String developerPayload;
        private int orderStatus;

        public String getDeveloperPayload() {
            return developerPayload;
        }

        public void setDeveloperPayload(String developerPayload) {
            this.developerPayload = developerPayload;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }
    }

    /**
     * The server marks a handled request with result 1.
     */
    public boolean isSuccess() {
        // Any other value counts as failure, including the default 0 of an unset field.
        return result == 1;
    }
}
