package app.track;

import android.text.TextUtils;

import app.device.PrefsStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts ad clicks, and the clicks that led to a conversion, per ad kind ("1" reward,
 * "2" interstitial, "3" native, "4" splash, "5" banner). The counts are kept in PrefsStore as one
 * JSON object, e.g. {"click_1":3,"convert_1":1}.
 */
public class PackageTracker {
    public static final String KEY_TRACKING = "package_tracking";
    /**
     * Double-checked locking relies on volatile, so no thread sees a half-built instance.
     */
    public volatile static PackageTracker instance;
    private Map<String, Integer> counts;

    public static PackageTracker getInstance() {
        if (instance == null) {
            synchronized (PackageTracker.class) {
                if (instance == null) {
                    instance = new PackageTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Records one event of this ad kind: a click when clicked is true, a conversion when
     * converted is true.
     */
    public synchronized void onClick(boolean clicked, boolean converted, String adKind) {
        // Loaded on first use, so counts from earlier runs are kept rather than overwritten.
        if (counts == null) {
            restoreTracking();
        }
        if (clicked) {
            add("click_" + adKind);
        }
        if (converted) {
            add("convert_" + adKind);
        }
        // The whole map is rewritten on every event.
        PrefsStore.putString(KEY_TRACKING, new Gson().toJson(counts));
    }

    /**
     * Reloads the counts saved by earlier runs.
     */
    public synchronized void restoreTracking() {
        String json = PrefsStore.getString(KEY_TRACKING);
        Map<String, Integer> saved = null;
        if (!TextUtils.isEmpty(json)) {
            // Gson gives null for a JSON null, which falls back to an empty map below.
            saved = new Gson().fromJson(json, new TypeToken<Map<String, Integer>>(){}.getType());
        }
        counts = saved != null ? saved : new HashMap<String, Integer>();
    }

    private void add(String key) {
        Integer count = counts.get(key);
        // The first event of a key counts 1, so two clicks of kind "1" give click_1 = 2.
        counts.put(key, count == null ? 1 : count + 1);
    }
}
