/*
 * Mutable, serializable record of one social contact: profile strings, linked user IDs, a
 * highlight type, a selection flag and an upload state starting at UPLOAD_STATE_INIT.
 */
package me.elrania.app.im.datatype;

import java.io.Serializable;

import me.elrania.app.im.entity.HilightType;
import me.elrania.app.im.log.DTLog;

public class DTSocialContactElement implements Serializable, Cloneable {
    
    private final String TAG = "DTSocialContactElement";
    
    public long socialID;
    public int socialType = 1;
    public String displayName;
    /**
     * Profile strings start empty rather than null; aboutMe and the friend-count strings start
     * null.
     */
    public String photoUrl = "";
    
    public String aboutMe;

    public String mFacebookFriendsCount;
    public String mFacebookFriendsCommonCount;
    public long userID;
    //荧光笔的类型
    public HilightType hilightType;
    
    public long publicUserId;
    //fund
    public long fundUserId;
    
    public static final int UPLOAD_STATE_INIT = 0;
    public static final int UPLOAD_STATE_UPLOADED = 1;
    
    public int uploadstate = UPLOAD_STATE_INIT;

    //personal information
    public String mSex = "";
    public String mBirthdayDate = "";
    public String mEducation = "";
    public String mRelationshipStatus = "";
    public String mEmail = "";

    public boolean isSelected = false;
    
    public DTSocialContactElement() {
    }
    
    /**
     * Shallow copy via Object.clone, so hilightType and the strings are shared with the original;
     * the class implements Cloneable, so the catch does not run for it.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            DTLog.e(TAG, e.getStackTrace().toString());
            throw new RuntimeException(e);
        } 
    }
    
    /**
     * Copies only the ID, display name and photo URL; other fields keep their values, and a null
     * argument throws NullPointerException.
     */
    public void copy(DTSocialContactElement element) {
        this.socialID = element.socialID;
        this.displayName = element.displayName;
        this.photoUrl = element.photoUrl;
    }
    
}
