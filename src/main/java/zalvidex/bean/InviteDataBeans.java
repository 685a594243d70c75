/*
 * Wraps the list of per-type share links. The getter returns the stored list itself, not a copy.
 */
package zalvidex.bean;

import java.util.List;

/**
 * The share links per share type ("urlList").
 */
public class InviteDataBeans {
    private List<InviteDataItemBeans> urlList;

    public List<InviteDataItemBeans> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<InviteDataItemBeans> urlList) {
        this.urlList = urlList;
    }
}
