/*
 * Lists the reasons an ad load can fail, each with a numeric code from 1 to 7 and a short message,
 * read through getters.
 */
package me.elrania.baseadlibrary.exception.data;

public enum LoadError {
    AD_IS_NOT_INIT(1,"is not init"),
    AD_IS_LOADING(2,"is loading"),
    AD_IS_LOADED(3,"is loaded"),
    AD_LOAD_FAILED(4,"load fail"),
    AD_LOAD_EXCEED_LIMIT_TIMES(5,"exceed limit times,do not load"),
    AD_LOAD_TIMEOUT(6,"ad load time out"),
    AD_INIT_PARAMETER_ERROR(7,"ad init parameter error");


    private int errorCode;
    private String errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Codes are set by hand and each equals ordinal() plus one, so reordering constants shifts
     * ordinals but keeps codes.
     */
    LoadError(int errorCode,String errorMsg){
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
