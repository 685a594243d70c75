/*
 * Pairs an int share type with its link text. type reads 0 and url reads null until set.
 */
package zalvidex.bean;

/**
 * The share link of one share type.
 */
public class InviteDataItemBeans {
    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
