/*
 * Pairs each failure reason with an int code from 1 to 4 and a short message. Both are set once in
 * the constructor and read through the getters.
 */
package me.elrania.baseadlibrary.exception.data;

/**
 * Reasons an ad play did not happen; each code is fixed.
 */
public enum PlayError {
    AD_IS_NOT_INIT(1,"is not init"),
    AD_DO_NOT_LOADED(2,"do not loaded"),
    AD_PLAY_FAILED(3,"play fail"),
    AD_PLAY_EXCEED_LIMIT_TIMES(4,"exceed limit times,do not play");


    private int errorCode;
    private String errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    PlayError(int errorCode,String errorMsg){
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
