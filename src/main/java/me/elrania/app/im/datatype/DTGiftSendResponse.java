/*
 * Gift-send response with balances, an exchange ratio, and the gift's ID, type and quantity, all
 * private.
 */
package me.elrania.app.im.datatype;

public class DTGiftSendResponse extends DTRestCallBase {
    private float  balance;
    private float  giftableBalance;
    private float creditExchangeRatio;
    private long   giftId;
    private int    giftType;
    private int    quantity;
}
