/*
 * Holds two thresholds, a check-in count and the credits earned by check-in, that the field
 * comments tie to keeping a star, with plain getters and setters.
 */
package me.elrania.app.im.entity;

public class KeepStarCheckin {
    // the minimum check-in times
    // to keep your star
    private int minCheckInTimes;
    // the minimum credits earned by check-in
    private int minCreditsEarn;

    public int getMinCheckInTimes() {
        return minCheckInTimes;
    }

    public int getMinCreditsEarn() {
        return minCreditsEarn;
    }

    public void setMinCheckInTimes(final int minCheckInTimes) {
        this.minCheckInTimes = minCheckInTimes;
    }

    public void setMinCreditsEarn(final int minCreditsEarn) {
        this.minCreditsEarn = minCreditsEarn;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("minCheckInTimes = ");
        sb.append(minCheckInTimes);
        sb.append(" ");
        sb.append("minCreditsEarn = ");
        sb.append(minCreditsEarn);
        return sb.toString();
    }
}
