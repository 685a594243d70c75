package me.elrania.app.im.datatype;

/**
 * Element type of GetElraniaProductResponse.selfProductList. All fields are private.
 */
public class DTPaymentProduct {
    private String productId;
    private String name;
    private float price;
    private long   amount;
    private String currency;
    private String subject;
    private String description;
    private String isoCountryCode;
}
