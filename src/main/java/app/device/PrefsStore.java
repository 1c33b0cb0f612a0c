package app.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. initialize(Context) runs first, in Song.onCreate; the other
 * members use the preferences it opened.
 */
public class PrefsStore {
    public static final String PREFS_NAME = "app_prefs";
    /**
     * This stays null until initialize runs. Every read or write here and in KeyValueStore needs
     * initialize first.
     */
    static SharedPreferences preferences;

    public static void initialize(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * An absent key gives "".
     */
    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply() writes to disk in the background, but getString sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }
}
