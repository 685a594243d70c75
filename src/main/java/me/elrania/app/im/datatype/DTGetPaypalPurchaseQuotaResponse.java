/*
 * Response holding available and maximum quota counts and a private expiration value.
 */
package me.elrania.app.im.datatype;

public class DTGetPaypalPurchaseQuotaResponse extends DTRestCallBase{
    public int availableQuota;
    public int maxQuota;
    private int expiration;
}
