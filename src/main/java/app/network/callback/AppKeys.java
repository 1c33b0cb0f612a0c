package app.network.callback;

/**
 * Keys the app hands to outside SDKs.
 */
public class AppKeys {
    /**
     * Not final, so callers can assign another key at runtime.
     */
    public static String umengKey = "local_umeng_app_key";
}
