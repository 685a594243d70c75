/*
 * Pairs a numeric result with a reason string and names the known result codes: OK is 1 and every
 * other listed code is negative.
 */
package me.elrania.app.vpn.beans;

import java.io.Serializable;

public class ZalviDexResponse implements Serializable {

    public static final int OK = 1;
    public static final int BALANCE_IS_NOT_ENOUGH = -16;
    public static final int USER_LOGIN_TOO_MANY_TIMES = -5;
    public static final int USER_IS_NOT_FOUND = -14;
    public static final int ZONE_IS_NOT_FIND= -13;
    public static final int PARAM_ERROR=-2;
    public static final int SERVICE_IS_NOT_AVAILABLE=-1002;
    public static final int DAO_OP_FAILED=-1001;

    /**
     * These fields are capitalised, so the setters assign them without this, because the parameter
     * names start in lower case.
     */
    private int Result;
    private String Reason;

    public String getReason() {
        return Reason;
    }

    public int getResult() {
        return Result;
    }


    public void setReason(String reason) {
        Reason = reason;
    }

    public void setResult(int result) {
        Result = result;
    }

}
