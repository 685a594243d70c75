/*
 * Mutable holder for ten metadata fields, with a getter and a setter for each and no validation.
 * Unset numbers stay 0 and unset strings stay null. @Keep protects the class and its members from
 * removal or renaming by code shrinkers, so code that fills it by member name still finds them.
 * toString prints every field for logging.
 */
package me.zalvidex.base.push.parse;

import androidx.annotation.Keep;

@Keep
public class ParseMetaData {
    private int k1;
    private String info;
    private String credits;
    private int ex;
    private long id;
    private int result;
    private int errCode;
    private String reason;
    private long lifeTime;
    private int type;

    public String getCredits() {
        return credits;
    }

    public int getErrCode() {
        return errCode;
    }

    public int getEx() {
        return ex;
    }

    public long getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public int getK1() {
        return k1;
    }

    public long getLifeTime() {
        return lifeTime;
    }

    public String getReason() {
        return reason;
    }

    public int getResult() {
        return result;
    }

    public int getType() {
        return type;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setEx(int ex) {
        this.ex = ex;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setK1(int k1) {
        this.k1 = k1;
    }

    public void setLifeTime(long lifeTime) {
        this.lifeTime = lifeTime;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null prints as 'null' and an empty
        // string prints as ''.
        return "ParseMetaData{" +
                "k1=" + k1 +
                ", info='" + info + '\'' +
                ", credits='" + credits + '\'' +
                ", ex=" + ex +
                ", id=" + id +
                ", result=" + result +
                ", errCode=" + errCode +
                ", reason='" + reason + '\'' +
                ", lifeTime=" + lifeTime +
                ", type=" + type +
                '}';
    }
}
