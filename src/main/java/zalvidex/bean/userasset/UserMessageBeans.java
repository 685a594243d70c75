/*
 * The answer envelope: a result code and the user's assets in data.
 */
package zalvidex.bean.userasset;

/**
 * The server's answer with the user's assets.
 */
public class UserMessageBeans {
    private int result;
    /**
     * Null when the answer carries no data. result is separate and is not checked here.
     */
    private UserAssetsBeans data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public UserAssetsBeans getData() {
        return data;
    }

    public void setData(UserAssetsBeans data) {
        this.data = data;
    }
}
