/*
 * A plain data holder. Callers compare maxLimited with 1 to tell whether the limit has been
 * reached.
 */
package me.elrania.app.im.datatype;

/**
 * Answer to the ad reward command (rest type 541). maxLimited is 1 once the daily reward limit is
 * reached, else 0.
 */
public class DTAdRewardResponse extends DTRestCallBase {
    public int maxLimited;

    @Override
    public String toString() {
        return super.toString() + " maxLimited : " + maxLimited;
    }
}
