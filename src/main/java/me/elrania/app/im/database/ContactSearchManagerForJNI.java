/*
 * Declares the native entry points for contact search: init and release, adding and deleting
 * contacts by an int key, and pinyin and default search calls that take Vector arguments; mPtr has
 * no Java setter, and getmPtr only reads it.
 */
package me.elrania.app.im.database;

import java.util.Vector;

public class ContactSearchManagerForJNI {
    private long mPtr;

    public native void nativeAddContact(int i, String str, String str2);

    public native void nativeDeleteContact(int i);

    public native String nativeGetPinyin(int i, Vector vector);

    public native void nativeInit(String str, int i);

    public native void nativeRelease(long j);

    public native void nativeSearchDefault(String str, Vector vector, Vector vector2);

    public native void nativeStop(long j);

    public long getmPtr() {
        return this.mPtr;
    }
}
