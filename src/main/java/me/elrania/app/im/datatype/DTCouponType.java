/*
 * Models one coupon and judges from the system clock whether it is usable, whether it can be
 * reset, and how long it has left. Expiry is getTimeLong (epoch milliseconds at receipt) plus
 * lifeTime seconds, unless isUnLimitType exempts the coupon. canReset calls canUse first, so reset
 * checks also write debug log lines.
 */
package me.elrania.app.im.datatype;

import me.elrania.app.im.log.DTLog;

public class DTCouponType {

    public static final String TYPE_BASIC = "coupon_basic";
    //广告得优惠券
    public static final String TYPE_AD = "coupon_ad_bonus";

    //非限时优惠券
    private static final int COUPON_TYPE_UN_LIMIT = 10;


    public int couponId;
    public int type;
    public int priority;
    public double lifeTime;
    public String schema;
    public String content;
    public long getTimeLong;
    public int useNum;//0:未使用过  1:使用过
    public int resetNum;
    public int discount;

    public DTCouponType(int couponId, int type, int priority, double lifeTime, String schema, String content, long getTimeLong, int useNum, int resetNum, int discount) {
        this.couponId = couponId;
        this.type = type;
        this.priority = priority;
        this.lifeTime = lifeTime;
        this.schema = schema;
        this.content = content;
        this.getTimeLong = getTimeLong;
        this.useNum = useNum;
        this.resetNum = resetNum;
        this.discount = discount;
    }

    public boolean canUse() {
        if (isUnLimitType()) {
            return true;
        }
        long nowTimeLong = System.currentTimeMillis();
        long temp = (long) (lifeTime * 1000) - (nowTimeLong - getTimeLong);
        DTLog.d("DTCouponType", "lifetime:" + lifeTime + "--(nowTimeLong - getTimeLong):" + (nowTimeLong - getTimeLong) / 1000 + "--temp:" + temp + "--schema:" + schema +
                "--getTime(min)：" + getTimeLong / 1000 / 60);
        //剩余5分钟时不可用
        if (temp > (5 * 60 * 1000)) {
            // More than 5 minutes (300000 ms) must remain: lifeTime 3600 received 50 minutes ago
            // leaves 600000 ms, so true; at 56 minutes 240000 ms remains, giving false.
            return true;
        }

        return false;
    }

    /**
     * 符合失效重置类型的Coupon可重置
     *
     * @return boolean
     */
    public boolean canReset() {
        // Needs an unusable, never-used coupon reset fewer than twice; an unlimited coupon never
        // qualifies, since canUse returns true for it.
        if (!canUse() && useNum == 0 && resetNum < 2) {
            long nowTimeLong = System.currentTimeMillis();
            long overdueTime = (long) (lifeTime * 1000);
            long temp = nowTimeLong - getTimeLong;
            //过期两天后才可以重新激活
            long distance = 1000 * 60;
            distance *= 60;
            distance *= 48;
            // distance is 172800000 ms (48 hours): lifeTime 86400 received 72 hours plus 1 ms ago
            // gives 259200001 - 86400000 = 172800001, just over the bar, so true.
            return temp - overdueTime > distance;
        }
        return false;
    }
    public int getCouponId(){
        return couponId;
    }
    /**
     * Uses canUse's arithmetic without its 5-minute margin or the unlimited check, so the result
     * is negative once expired and also for lifeTime -1.
     */
    public long getRemainingTime(){
        long nowTimeLong = System.currentTimeMillis();
        long remainingTime = (long)(lifeTime*1000) - (nowTimeLong-getTimeLong);
        return remainingTime;
    }
    
    /**
     * Only three exact schema strings map to a product; anything else, null included, returns
     * null.
     */
    public static String getProduct(String couponSchema) {
        if ("DTAP001".equals(couponSchema)) {
            return "200";
        } else if ("DTAP002".equals(couponSchema)){
            return "500";
        } else if ("DTAP003".equals(couponSchema)){
            return "1000";
        }
        return null;
    }

    /**
     * 判断优惠券是否为不限时间
     * @return
     */
    public boolean isUnLimitType() {
         // Both conditions must hold; lifeTime -1 with any other type falls to the timed rules,
         // where canUse returns false.
         if (type == 10 && lifeTime == -1) {
             DTLog.d("DTCouponType", "Wallet, lifeTime is -1.0");
             return true;
         }

        return false;
    }

    @Override
    public String toString() {
        return "DTCouponType{" +
                "couponId=" + couponId +
                ", type=" + type +
                ", priority=" + priority +
                ", lifeTime=" + lifeTime +
                ", schema='" + schema + '\'' +
                ", content='" + content + '\'' +
                ", getTimeLong=" + getTimeLong +
                ", useNum=" + useNum +
                ", resetNum=" + resetNum +
                ", discount=" + discount +
                '}';
    }
}
