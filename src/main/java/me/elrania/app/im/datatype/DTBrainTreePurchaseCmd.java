/*
 * Collects a purchase order with card and billing details in public fields, then makeBuyInfo packs
 * them with session ids and client info into JSON, encrypts it, and Base64-encodes the result. The
 * encoded string is both returned and kept in buyInfo for sending. toString prints just the price
 * and product id.
 */
package me.elrania.app.im.datatype;

import i.a.b.a.l.UserSession;
import i.a.b.a.n.Base64Util;
import i.a.b.a.n.KeyUtil;
import i.a.b.a.n.CryptoUtil;
import i.a.b.a.t.ClientInfo;

import me.elrania.app.im.log.DTLog;

import org.json.JSONObject;

public class DTBrainTreePurchaseCmd extends DTRestCallBase {
    private static final String TAG = "DTBrainTreePurchaseCmd";

    public String platform = "Android";
    public String productId;
    public String isoCountryCode;
    public String currency;
    public double amount;
    public int quantity;
    public int productType;
    public int platformId;
    public int takeCommission;

    public String transactionId;
    public String number;
    public String cvv;
    public String month;
    public String year;
    public String cardholderName;
    public String cardholderAddress;
    public String cardPostCode;
    public String cardCity;
    public String cardCountry;


    public static final int PRODUCT_TYPE_INTETOPUP = 8;

    public long couponId;
    public long couponCode;
    public String targetNumber;
    public int asynTopup;


    public String buyInfo;
    public String action = "";

    public String deviceData = "";


    /**
     * Builds the top-level order object, nests card data and a billing address under cardInfo,
     * adds clientInfo, then encrypts the serialized text with a key from KeyUtil. On any exception
     * the empty string is returned and buyInfo keeps its previous value.
     */
    public String makeBuyInfo() {
        String result = "";
        try {
            JSONObject jObjectA = new JSONObject();

            // Both session ids are parsed as longs, so a missing or non-numeric id makes parseLong
            // throw and the whole method return the empty string.
            jObjectA.put("publicId", Long.parseLong(UserSession.getInstance().getPublicId()));
            jObjectA.put("userId", Long.parseLong(UserSession.getInstance().getUserId()));
            jObjectA.put("productId", this.productId);
            jObjectA.put("isoCountryCode", this.isoCountryCode);
            // Quantity is always sent as 1, couponCode as 0 and platform as Android, whatever the
            // quantity, couponCode and platform fields hold.
            jObjectA.put("quantity", 1);
            jObjectA.put("amount", this.amount);
            jObjectA.put("currency", this.currency);
            jObjectA.put("couponId", this.couponId);
            jObjectA.put("couponCode", 0);
            jObjectA.put("platform", "Android");
            jObjectA.put("transactionId", this.transactionId);
            jObjectA.put("productType", this.productType);
            jObjectA.put("platform_id", this.platformId);
            jObjectA.put("targetNumber", this.targetNumber);
            jObjectA.put("takeCommission", this.takeCommission);

            //credit info
            JSONObject cardInfoJsonObject = new JSONObject();
            cardInfoJsonObject.put("number", this.number);
            cardInfoJsonObject.put("cvv", this.cvv);
            cardInfoJsonObject.put("month", this.month);
            cardInfoJsonObject.put("year", this.year);
            cardInfoJsonObject.put("cardholderName", this.cardholderName);
            // device_session_id is added only when deviceData is non-null and non-empty; its
            // default value of the empty string leaves the key out.
            if (deviceData != null && !deviceData.isEmpty()) {
                cardInfoJsonObject.put("device_session_id", this.deviceData);
            }
            JSONObject billingAddressJsonObject = new JSONObject();
            billingAddressJsonObject.put("streetAddress", this.cardholderAddress);
            billingAddressJsonObject.put("locality", this.cardCity);
            billingAddressJsonObject.put("countryCodeAlpha2", this.cardCountry);
            billingAddressJsonObject.put("postalCode", this.cardPostCode);
            cardInfoJsonObject.put("billing_address", billingAddressJsonObject);
            jObjectA.put("cardInfo", cardInfoJsonObject);

            JSONObject clientInfo = ClientInfo.getClientInfo();
            jObjectA.put("clientInfo", clientInfo);

            String clrText = jObjectA.toString();
            // the plain text carries card data, so only its length is logged
            DTLog.d(TAG, "jObjectA.toString() length=" + clrText.length());
            // The bytes come from the default charset of String.getBytes, and the key is built
            // from the two strings passed to KeyUtil.getKey.
            byte[] crpText = CryptoUtil.encrypt(clrText.getBytes(), KeyUtil.getKey(
                    "KSApATkuXiJtPhQjOicFRys/IGwsNDEoL1MzIS8hbS8MNSIsACUrBTZCAionJSUlMQtFAUwoUQtYB1IBQF8DXisuUhpYEUFaQQBmXiMiHAUNEEA5LHoZHVIOKQIdLgMoayUqCCIhD00CXjVsABdRCz1WHRo9CnoDDy4hNw4xODo0QQUVJRsFBRAfLQkcWQ4eEyUpMDsFPEVCDBQTAhAeLi0BAV9XIyJdJiU/QTd5DiQeWkESJgddLEoLKE8BHhVbGTQoaF4SJg4PD0wnIV0aD04TIComJS4s",
                    "vendor.example"));
            result = Base64Util.encode(crpText);
            buyInfo = result;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Only amount and productId appear here; the card, billing and id fields are not included.
     */
    public String toString() {
        String str = "  price: " + amount + "  productId:" + productId + " finish.";
        return str;
    }
}
