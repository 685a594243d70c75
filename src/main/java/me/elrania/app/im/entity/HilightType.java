/*
 * Records, for each highlight kind, which character positions of a text to color, and builds a
 * SpannableStringBuilder that paints each of those single characters in HILIGHT_COLOT. Kinds are
 * byte flags: the type field starts as HILIGHT_NAME and addHilightType ORs more in, while
 * setHilightLetters keeps one index list per kind in a table created on first use.
 */
package me.elrania.app.im.entity;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class HilightType implements Serializable
{
	public static final byte HILIGHT_NAME = 0x0001;
	public static final byte HILIGHT_PHONE = 0x0002;
	
	/**
	 * Static and not final, so assigning a new value changes the color of every later
	 * getHilightText call.
	 */
	public static int HILIGHT_COLOT = 0xFFFFFF00;
	
    private byte mHilightType;
    private Hashtable<Byte,ArrayList<Integer>> mHilightLetters;

    
	/**
	 * Each stored index i gets its own span over [i, i+1); for text "Alice" and indices [0, 2],
	 * 'A' and 'i' are colored. A list must already be stored for type, and every index must fall
	 * inside text.
	 */
	public static SpannableStringBuilder getHilightText(String text,byte type,HilightType hilightType)
	{
		SpannableStringBuilder style=new SpannableStringBuilder(text);    
		
		Iterator it = hilightType.getHilightLetters(type).iterator();
        while(it.hasNext()){
        	Integer index = (Integer) it.next();
        	style.setSpan(new ForegroundColorSpan(HilightType.HILIGHT_COLOT),index,index + 1 ,Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
        }
        
        return style;
	}
	
	public static SpannableStringBuilder getHilightText(String text,HilightType hilightType)
	{
		return getHilightText(text,HILIGHT_NAME,hilightType);
	}
	
	public HilightType()
	{
		mHilightType = HILIGHT_NAME;
		mHilightLetters = null;
	}
	
	public void addHilightType(byte type)
	{
		mHilightType |= type;
	}
    public HilightType(byte type,ArrayList<Integer> letters) {
    	mHilightType = HILIGHT_NAME;
    	mHilightLetters = null;
	    setHilightLetters(type,letters);
    }
    
    public HilightType(ArrayList<Integer> letters) {
    	mHilightType = HILIGHT_NAME;
    	mHilightLetters = null;
	    setHilightLetters(HILIGHT_NAME,letters);
    }
    
    public ArrayList<Integer> getHilightLetters(byte type) {
	    return mHilightLetters.get(type);
    }
    
    public byte getHilightType() {
    	return mHilightType;
    }
    
    /**
     * Replaces any earlier list for the same type; Hashtable rejects a null list.
     */
    public void setHilightLetters(byte type,ArrayList<Integer> letters) {
    	if(mHilightLetters == null)
    	{
    		mHilightLetters = new Hashtable<Byte,ArrayList<Integer>>();
    	}
        mHilightLetters.put(type, letters);
    }
}
