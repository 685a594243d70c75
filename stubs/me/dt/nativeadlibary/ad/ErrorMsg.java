/*
 * Stand-in for the app's native-ad library (me.dt.nativeadlibary, not in the repo): a load error.
 */
package me.dt.nativeadlibary.ad;

public class ErrorMsg {
    private final String errorMsg;

    public ErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
