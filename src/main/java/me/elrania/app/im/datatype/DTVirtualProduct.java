/*
 * Extends DTProduct with amount, description, currency and price fields and converts the whole
 * product to and from a JSON string. createFromJsonRep and toJsonRep use the same keys, with
 * productId, productName and productType going through DTProduct's accessors; toString lists the
 * fields in the same order as toJsonRep.
 */
package me.elrania.app.im.datatype;

import java.io.Serializable;

import me.elrania.app.im.log.DTLog;

import org.json.JSONObject;

public class DTVirtualProduct extends DTProduct implements Serializable {

    public DTVirtualProduct() {

    }

    public long amount;
    public String subject;
    public String description;
    public String currency;

    public float price;
    public String isoCountryCode;

    public float priceUSD;

    private static final String TAG = "DTVirtualProduct";
        

    private static final String PRODUCT_AMOUNT = "amount";
    private static final String PRODUCT_SUBJECT = "subject";
    private static final String PRODUCT_DESCRIPTION = "description";
    private static final String PRODUCT_CURRENCY = "currency";
    private static final String PRODUCT_PRICE = "price";
    private static final String PRODUCT_PRICE_USD = "price_USD";
    private static final String PRODUCT_ISO_COUNTYCODE = "isoCode";

    /**
     * Every key except price_USD is required: a missing key, a wrong type or malformed input
     * throws, is logged, and yields null rather than a partial product. JSON numbers are narrowed
     * to float, so price keeps only float precision.
     */
    public static DTVirtualProduct createFromJsonRep(String productJsonRep) {
        try {
            JSONObject jsonObject = new JSONObject(productJsonRep);
            DTVirtualProduct virtualProduct = new DTVirtualProduct();

            virtualProduct.amount = jsonObject.getLong(PRODUCT_AMOUNT);
            virtualProduct.currency = jsonObject.getString(PRODUCT_CURRENCY);
            virtualProduct.description = jsonObject.getString(PRODUCT_DESCRIPTION);
            virtualProduct.isoCountryCode = jsonObject.getString(PRODUCT_ISO_COUNTYCODE);
            virtualProduct.setName(jsonObject.getString("productName"));
            virtualProduct.price = (float)jsonObject.getDouble(PRODUCT_PRICE);
            virtualProduct.setProductId(jsonObject.getString("productId"));
            virtualProduct.subject = jsonObject.getString(PRODUCT_SUBJECT);
            virtualProduct.setType(jsonObject.getInt("productType"));
            // optDouble returns NaN when price_USD is absent, so priceUSD becomes NaN rather than
            // 0.
            virtualProduct.priceUSD = (float)jsonObject.optDouble(PRODUCT_PRICE_USD);

            return virtualProduct;
        } catch (Exception e) {
            DTLog.e(TAG, "createFromJsonRep exception = " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns an empty string if any put throws. org.json rejects non-finite numbers, so a NaN
     * priceUSD from a product parsed without price_USD serializes to an empty string. A null
     * String value drops its key, and createFromJsonRep then rejects the result.
     */
    public String toJsonRep() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("productId", getProductId());
            jsonObject.put("productName", getName());
            jsonObject.put("productType", getType());
            jsonObject.put(PRODUCT_ISO_COUNTYCODE, isoCountryCode);
            jsonObject.put(PRODUCT_AMOUNT, amount);
            jsonObject.put(PRODUCT_SUBJECT, subject);
            jsonObject.put(PRODUCT_DESCRIPTION, description);
            jsonObject.put(PRODUCT_CURRENCY, currency);
            jsonObject.put(PRODUCT_PRICE, price);
            jsonObject.put(PRODUCT_PRICE_USD, priceUSD);
            return jsonObject.toString();
        } catch (Exception e) {
            DTLog.d(TAG, "toJsonRep exception = " + e.getMessage());
            return "";
        }
    }

    /**
     * Concatenates label = value pairs with leading spaces; null fields print as null.
     */
    public String toString() {
        String strResult = "";
        strResult += " productId = " + getProductId();
        strResult += " name = " + getName();
        strResult += " type = " + getType();
        strResult += " isoCountryCode = " + isoCountryCode;
        strResult += " amount = " + amount;
        strResult += " subject = " + subject;
        strResult += " description = " + description;
        strResult += " currency = " + currency;
        strResult += " price = " + price;
        strResult += " price_USD = " + priceUSD;
        return strResult;
    }
}
