/*
 * Mutable holder for one offer entry: names, provider ID, completion and repeat flags, and a
 * conversion rate.
 */
package me.elrania.app.im.datatype;

public class DTSuperOfferwallInfoType {
    public String md5Name;
   

    public String offerid;


    public int adproviderId;
    public boolean isCompleted;
    public boolean isRepeat;
    public float conversationRate;

    @Override
    public String toString() {
        // Prefixes the runtime class's full name, so subclasses print their own; conversationRate
        // follows a space, not a comma.
        return this.getClass().getName() + "[" +
                "md5Name=" + md5Name +
                ",offerid=" + offerid +
                ",adproviderId=" + adproviderId +
                ",isCompleted=" + isCompleted +
                ",isRepeat=" + isRepeat +
                " conversationRate =" + conversationRate +
                "]";
    }
}
