/*
 * Maps a ping key id to a fixed key string, and getCurrentKey applies this mapping to the id
 * PingConfig holds. PingConfig.setKeyId accepts only ids that isKnownKeyId approves, but
 * loadConfig can still read some other id from preferences.
 */
package app.ping.report;

public class PingKeys {

    public static String getCurrentKey() {
        String key = PingConfig.getInstance().getKeyId();
        return keyFor(key);
    }

    /**
     * Always returns a non-null string: 10002001 and 10002002 each have their own string, and any
     * other id, null included, falls to the else branch.
     */
    public static String keyFor(String keyId) {
        String key = null;
        if ("10002001".equals(keyId)) {
            key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvHitvzs3TvH+DoprD8bKXEvSGu7tAT94yvzIZdzZ45O76S7qALNgiGdxbSbrqDMMd9r5z9K77JDqAjGhA9l8dkVl9rxzqDeFjMh3kvC133u5zSpSDl2QuwC/eEjpY9BDN9XNSyzuFLzWMFKQG5FiRZGc/46G5BzMNKygLHdbCkXUPhcAeb+nDPK/Y/8ucAmMimLEcpgVxOC+6/XVRwLtB9hKh8frtLLq2cuXetYFyf9ltEhwA/z5+62vEFyIFhhLsWcPhZBDFX78cIY6bdlOKd2wO8YQNbMHhTsWjGuUXXl11XVUtO6M9yvC6KRxddWdHKHu0TJ7RF5oH4oLXpzWWwIDAQAB";

        } else if ("10002002".equals(keyId)) {
            key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAh1wGfJL9iQ2mvkHnz559uwNerrxASWSCuMwYSY1NTnrytUUdGjLnETq8TFSjNSp+foqqA93Bfiwd9mpcSe8yk+mbwl2+UYBoEgrIMsi7ZiuNQ+EUOObD86Wlb8GduvcGT5LLQYic/kYn1mlZvbJIEEnnNAODNxGMOMg2tCH0i2jJoQ7emK09szXEVZEqIWZuPxkYbw3hwTkr/OD3PaYfuuW16XHZLAnQm6SK01q9r0a0wydYFERhfoTOD6g/tbAi/Dk9+JZi9GcQy4f4iXdeXEseqtxfl2fZ6UMCpsbNZuiF/xhnV91SA24akt/GMU3fc2qWGPtQ1Pv8PAuDB3Am6wIDAQAB";
        } else {
           // This fallback string is identical to the one for 10002001.
           key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvHitvzs3TvH+DoprD8bKXEvSGu7tAT94yvzIZdzZ45O76S7qALNgiGdxbSbrqDMMd9r5z9K77JDqAjGhA9l8dkVl9rxzqDeFjMh3kvC133u5zSpSDl2QuwC/eEjpY9BDN9XNSyzuFLzWMFKQG5FiRZGc/46G5BzMNKygLHdbCkXUPhcAeb+nDPK/Y/8ucAmMimLEcpgVxOC+6/XVRwLtB9hKh8frtLLq2cuXetYFyf9ltEhwA/z5+62vEFyIFhhLsWcPhZBDFX78cIY6bdlOKd2wO8YQNbMHhTsWjGuUXXl11XVUtO6M9yvC6KRxddWdHKHu0TJ7RF5oH4oLXpzWWwIDAQAB";
        }
        return key;
    }

    public static boolean isKnownKeyId(String keyId) {
        return "10002001".equals(keyId) || "10002002".equals(keyId);
    }
}
