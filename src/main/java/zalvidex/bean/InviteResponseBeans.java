/*
 * Three int fields with plain accessors, each reading 0 until set. Which values mean success is
 * decided by the code that reads them.
 */
package zalvidex.bean;

/**
 * The server's answer to an invite upload.
 */
public class InviteResponseBeans {
    private int result;
    private int code;
    private int type;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
