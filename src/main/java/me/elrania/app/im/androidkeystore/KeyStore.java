/*
 * getInstance builds a new object on every call, state() just delegates to getState, and put never
 * stores anything.
 */
package me.elrania.app.im.androidkeystore;

/**
 * Key store holding small secrets per key, shaped like Android's hidden android.security.KeyStore.
 * This base reaches no key store service, so it reports UNINITIALIZED and stores nothing;
 * app.security.keystore.KeyStoreClient talks to the system service.
 */
public class KeyStore {

    public enum State {
        UNLOCKED,
        LOCKED,
        UNINITIALIZED
    }

    public static KeyStore getInstance() {
        return new KeyStore();
    }

    public State state() {
        return getState();
    }

    public State getState() {
        return State.UNINITIALIZED;
    }

    /**
     * Always returns false, so callers always see the write as failed.
     */
    public boolean put(String key, byte[] value) {
        return false;
    }
}
