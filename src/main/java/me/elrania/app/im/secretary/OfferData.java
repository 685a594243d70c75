/*
 * Holds one offer's name, credits, ad type and md5 text. The fields are filled either through the
 * setters or by the constructor, which parses a JSON object string and maps each KEY_ constant to
 * its matching field.
 */
package me.elrania.app.im.secretary;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferData {
	public static final String KEY_OFFERNAME = "offerName";
	public static final String KEY_CREDITS = "credits";
	public static final String KEY_ADTYPE = "adType";
	public static final String KEY_MD5 = "md5";
	
	private String mOfferName;
	private String mCredits;
	private int mAdType;
	private String md5;
	
    public int getAdType() {
    	return mAdType;
    }
    
    public String getCredits() {
    	return mCredits;
    }
    
    public String getMd5()
    {
    	return md5;
    }
    
    public String getOfferName() {
    	return mOfferName;
    }
    
    public void setAdType(int adType) {
    	this.mAdType = adType;
    }
    
    public void setCredits(String credits) {
    	this.mCredits = credits;
    }
    
    public void setMd5(String md5)
    {
    	this.md5 = md5;
    }
    
    public void setOfferName(String name) {
    	this.mOfferName = name;
    }
    
    /**
     * A missing key leaves an empty string in the text fields and 0 in the ad type, because the
     * opt getters supply defaults. Malformed JSON instead leaves every field null or 0 after the
     * stack trace is printed.
     */
    public OfferData(String jsonString)
    {
    	JSONObject jsoResult;
		try
		{
			jsoResult = new JSONObject(jsonString);

			setOfferName(jsoResult.optString(KEY_OFFERNAME));

			setCredits(jsoResult.optString(KEY_CREDITS));

			setAdType(jsoResult.optInt(KEY_ADTYPE));
			
			setMd5(jsoResult.optString(KEY_MD5));
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
    }
    
    public OfferData() {
    }   
}
