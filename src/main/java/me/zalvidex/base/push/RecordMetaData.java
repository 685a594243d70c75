/*
 * Mutable holder for six record fields, with a getter and a setter for each and no validation or
 * defaults beyond Java's zero and null. @Keep stops code shrinkers from removing or renaming the
 * class and its members, so code that fills it by member name still finds them.
 */
package me.zalvidex.base.push;

import androidx.annotation.Keep;

@Keep
public class RecordMetaData {
    private int k1;
    private long id;
    private int result;
    private int errCode;
    private String reason;
    private long lifeTime;

    public int getErrCode() {
        return errCode;
    }

    public long getId() {
        return id;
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

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setId(long id) {
        this.id = id;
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
}
