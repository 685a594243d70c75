/*
 * Response for a phone-number order; its fields are private and read through getters, and the
 * class declares no setters or constructor that assign them.
 */
package me.elrania.app.im.datatype;

public class DTOrderPrivateNumberResponse extends DTRestCallBase{
    private String phoneNumber;
    private int    provision;
    /**
     * The three times are doubles; this class does not fix their unit.
     */
    private double gainTime;
    private double payTime;
    private double expireTime;
    private int    payType;
    private int    payYears;
    private int    payFlag;

    public int getPayType() {
        return payType;
    }

    public double getGainTime() {
        return gainTime;
    }

    public double getPayTime() {
        return payTime;
    }

    public double getExpireTime() {
        return expireTime;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getPayFlag() {
        return payFlag;
    }

    public int getProvision() {
        return provision;
    }
}
