/*
 * A plain holder for one plan row: a product id, a free-trial flag and two price texts, set and
 * read through accessors with no checks.
 */
package zalvidex.bean.googlebilling;

/**
 * One subscription plan offered on the subscription screen.
 */
public class CallPlanItemsBeans {
    private String productId;
    /**
     * A flag stored as an int, not a boolean.
     */
    private int isFreeTrial;
    /**
     * Prices are kept as display text, not numbers, so no arithmetic is done on them here.
     */
    private String price;
    private String stardPrice;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getIsFreeTrial() {
        return isFreeTrial;
    }

    public void setIsFreeTrial(int isFreeTrial) {
        this.isFreeTrial = isFreeTrial;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStardPrice() {
        return stardPrice;
    }

    public void setStardPrice(String stardPrice) {
        this.stardPrice = stardPrice;
    }
}
