/*
 * Product-list response with payment type codes, DTPaymentProduct entries and product strings;
 * unlike the other responses, it has no DTRestCallBase fields.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

public class GetElraniaProductResponse {
    private String appId;
    private int    productType;
    private ArrayList<Integer> paymentTypes;
    private ArrayList<DTPaymentProduct> selfProductList;
    private ArrayList<String>   productList;
    private String paypalInfo;
}
