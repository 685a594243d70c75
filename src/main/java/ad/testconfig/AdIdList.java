/*
 * Holds a list of integer ids and converts it to an int array. The shared instance from
 * getInstance is filled from AdConfig's stored black ad types when Holder first loads. Callers can
 * read or replace the whole list.
 */
package ad.testconfig;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.ad.AdConfig;

public class AdIdList {

    public List<Integer> ids;

    public AdIdList() {
        ids = new ArrayList<>();
        // A null stored array leaves the list empty instead of failing.
        if (AdConfig.getInstance().getStoredBlackAdTypes() != null) {
            for (int i : AdConfig.getInstance().getStoredBlackAdTypes()) {
                ids.add(i);
            }
        }
    }

    public static AdIdList getInstance() {
        return Holder.getInstance();
    }

    public int[] toIntArray() {
        int[] a = new int[ids.size()];

        for(int i = 0; i < ids.size(); i++) {
            a[i] = ids.get(i);
        }

        return a;
    }

    public static class Holder {

        public static AdIdList instance = new AdIdList();

        public static AdIdList getInstance() {
            return instance;
        }
    }

    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }
}
