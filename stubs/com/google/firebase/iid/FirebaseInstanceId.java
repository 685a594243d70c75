package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stands in for Firebase Instance ID (firebase-iid), which is not served: no Google Play services
 * here, so the push token is one made on this device, kept for the life of the process.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = "standin-" + UUID.randomUUID().toString().replace("-", "");

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The push token of this app instance. */
    public String getToken() {
        // Never null here; Firebase returns null until a token exists.
        return token;
    }
}
