/*
 * Holds two strings for the default ad, the picture address and the target link. Both stay null
 * until set.
 */
package zalvidex.bean;

/**
 * The built-in image ad of the lucky task: its picture and the link it opens (config "defaultAd").
 */
public class DefaultAdBean {
    private String imgUrl;
    private String adUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }
}
