/*
 * Carries the server's zone list: a result code, a basic flag for the whole answer and one
 * ZoneListBean per zone. The fields are plain values with getters and setters. Nothing is checked
 * or defaulted, so the list stays null until it is set.
 */
package zalvidex.bean;

import java.util.List;

/**
 * The country (zone) list the server sends.
 */
public class NewCountryBean {
    /**
     * An int flag, not a boolean. Each ZoneListBean carries its own field of the same name.
     */
    private int isBasic;
    private int result;
    private List<ZoneListBean> zoneList;

    public int getIsBasic() {
        return isBasic;
    }

    public void setIsBasic(int isBasic) {
        this.isBasic = isBasic;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<ZoneListBean> getZoneList() {
        return zoneList;
    }

    public void setZoneList(List<ZoneListBean> zoneList) {
        this.zoneList = zoneList;
    }

    /** One zone: its country, server ids and addresses. */
    public static class ZoneListBean {
        /**
         * All of the zone's server ids in one string; nothing here splits it.
         */
        private String ids;
        /**
         * Null when never set; the order is the order the list was given in.
         */
        private List<String> ips;
        private int isBasic;
        /**
         * A plain integer; this class gives it no unit or range.
         */
        private int rate;
        private String zone;

        public String getIds() {
            return ids;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public List<String> getIps() {
            return ips;
        }

        public void setIps(List<String> ips) {
            this.ips = ips;
        }

        public int getIsBasic() {
            return isBasic;
        }

        public void setIsBasic(int isBasic) {
            this.isBasic = isBasic;
        }

        public int getRate() {
            return rate;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public String getZone() {
            return zone;
        }

        public void setZone(String zone) {
            this.zone = zone;
        }
    }

}
