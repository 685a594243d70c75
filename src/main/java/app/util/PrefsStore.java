/*
 * Persists arbitrary objects in a private SharedPreferences file by Java-serializing them,
 * Base64-encoding the bytes and storing the text under a key, and load reverses those steps. Both
 * sides use Base64.NO_PADDING, so a value written by save decodes here. Failures are swallowed:
 * save leaves the old value in place and load returns null.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PrefsStore {

    public static Object load(Context context, String storeName, String key) {

        Object result = null;
        ByteArrayInputStream bi = null;
        ObjectInputStream si = null;
        try {
            SharedPreferences prefs = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
            String content = prefs.getString(key, null);
            // A missing key returns null directly, the same result as corrupt or undeserializable
            // data, so callers cannot tell the two apart.
            if (content == null) return null;
            byte[] bytes = Base64.decode(content.getBytes(), Base64.NO_PADDING);

            bi = new ByteArrayInputStream(bytes);
            si = new ObjectInputStream(bi);
            result = si.readObject();
        } catch (Exception e) {
            // unreadable data yields null
        } finally {
            if (si != null) {
                try {
                    si.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bi != null) {
                try {
                    bi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static void save(Context context, String storeName, String key, Object object) {
        // Null is ignored rather than clearing the key, so an existing value survives.
        if (object == null) return;
        ObjectOutputStream so = null;
        ByteArrayOutputStream bo = null;
        try {
            bo = new ByteArrayOutputStream();
            so = new ObjectOutputStream(bo);
            // The object graph must be Serializable; otherwise writeObject throws, the exception
            // is printed and nothing is stored.
            so.writeObject(object);

            SharedPreferences prefs = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
            String content = new String(Base64.encode(bo.toByteArray(), Base64.NO_PADDING));

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, content);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a following load in the same process sees the new value.
            editor.apply();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (so != null) {
                try {
                    so.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bo != null) {
                try {
                    bo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
