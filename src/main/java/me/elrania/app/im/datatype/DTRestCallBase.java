package me.elrania.app.im.datatype;

/**
 * 所有结果对象的基类.
 *
 */
public class DTRestCallBase {
    
    /**
     * 请求的返回Code.
     */
    private int commandTag;
    /**
     * Stored and returned unchanged by this class.
     */
    private int commandCookie;
    /**
     * 错误信息.
     */
    private int errCode;
    /**
     * 失败原因.
     */
    private String reason;
    /**
     * 请求的结果.
     */
    private int result;
    
    /**
     * @return the commandTag
     */
    public int getCommandTag() {
        return commandTag;
    }

    /**
     * @param commandTag the commandTag to set
     */
    public void setCommandTag(int commandTag) {
        this.commandTag = commandTag;
    }

    /**
     * @return the commandCookie
     */
    public int getCommandCookie() {
        return commandCookie;
    }

    /**
     * @param commandCookie the commandCookie to set
     */
    public void setCommandCookie(int commandCookie) {
        this.commandCookie = commandCookie;
    }

    /**
     * @return the errCode
     */
    public int getErrCode() {
        return errCode;
    }

    /**
     * @param errCode the errCode to set
     */
    public void setErrorCode(int errCode) {
        // Named setErrorCode while the getter is getErrCode; search for both when renaming.
        this.errCode = errCode;
    }

    /**
     * @return the reason
     */
    public String getReason() {
        return reason;
    }

    /**
     * @param reason the reason to set
     */
    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * @return the result
     */
    public int getResult() {
        return result;
    }

    /**
     * @param result the result to set
     */
    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Each segment starts with a space, and a null reason prints as "null". Subclasses such as
     * DTGetConfigPropertyListResponse append their own fields after this.
     */
    public String toString() {
        String strResult = "";
        strResult += " error code : " + errCode;
        strResult += " reason : " + reason;
        strResult += " command tag : " + commandTag;
        strResult += " command cookie : " + commandCookie;
        strResult += " result : " + result;
        return strResult;
    }
}
