/*
 * Carries one parsed push message from a parser's initPushData to
 * PushMessageHandler.handlePushMessage. The fields are plain values with getters and setters. The
 * parser fills them in, and the handler reads them to choose what to do by notificationType.
 * pushType records the push source using the constants below.
 */
package me.zalvidex.base.push.parse;

import java.util.Arrays;

public class PushInfo {
    /**
     * These are source codes for pushType. GCMHandlePushMessage sets PUSH_TYPE_GCM.
     */
    public static final int PUSH_TYPE_GCM = 1;

    public static final int PUSH_TYPE_PARSE = 2;

    public static final int PUSH_TYPE_BAIDU = 3;

    public static final int PUSH_TYPE_PUSHY = 4;

    public static final int PUSH_TYPE_FCM = 7;


    private int pushType;

    /**
     * This is the number that handlePushMessage dispatches on, for example 14 or 8021.
     */
    private int notificationType;

    /**
     * This holds raw text that the handler parses as JSON or as a DTMessage. Null or empty text
     * ends handling for most types.
     */
    private String metaData;

    private String title;

    private String content;

    private String displayName;

    /**
     * GCMHandlePushMessage does not set this or month, so from that path both stay 0.
     */
    private long endTime;

    private int month;

    /**
     * The array reference is stored and returned as is, so callers share the same array.
     */
    private String[] localArgs;

    private boolean noSound;

    /**
     * -1 is the default when no scheme was given or it could not be parsed.
     */
    private int schemeType = -1;

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String[] getLocalArgs() {
        return localArgs;
    }

    public void setLocalArgs(String[] localArgs) {
        this.localArgs = localArgs;
    }

    public boolean getNoSound() {
        return noSound;
    }

    public void setNoSound(boolean noSound) {
        this.noSound = noSound;
    }

    public int getSchemeType() {
        return schemeType;
    }

    public void setSchemeType(int schemeType) {
        this.schemeType = schemeType;
    }

    @Override
    public String toString() {
        // endTime, month and schemeType are not printed. localArgs prints through Arrays.toString,
        // or as null.
        return "push info = "
                + "pushType:" + pushType
                + "; notificationType:" + notificationType
                + "; metaData:" + metaData
                + "; title:" + title
                + "; content:" + content
                + "; displayName:" + displayName
                + "; localArgs:" + (localArgs == null ? null : Arrays.toString(localArgs))
                + "; noSound:" + noSound;
    }
}
