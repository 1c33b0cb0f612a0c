package app.device;

/**
 * Boolean flags kept in the same preferences as PrefsStore.
 */
public class KeyValueStore {

    /**
     * An absent key gives false.
     */
    public static boolean getBoolean(String key) {
        // These share the same file as PrefsStore. A key stored there as a string cannot be read
        // here as a boolean.
        return PrefsStore.preferences.getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        PrefsStore.preferences.edit().putBoolean(key, value).apply();
    }
}
