package app.device;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.data.repo.ApiRequests;

import java.lang.ref.WeakReference;

/**
 * Tracks conversions of the conversion tips: startTracking() when a tip is shown over an ad,
 * markClicked() when that ad is clicked, reportConversion() when the ad closes. A shown tip
 * followed by a click is one conversion: it is counted in PrefsStore and reported to the server
 * with the name of the screen the tip was shown over.
 */
public class ConversionTracker implements Application.ActivityLifecycleCallbacks {
    public static final String KEY_TIPS = "conversion_tips_count";
    public static final String KEY_CLICKS = "conversion_click_count";
    public static final String KEY_CONVERSIONS = "conversion_count";
    public volatile static ConversionTracker instance;
    private boolean registered;
    private WeakReference<Activity> currentActivity;
    // screen the pending tip was shown over; null when no tip is pending
    private String tipsScreen;
    private boolean clicked;

    public static ConversionTracker getInstance() {
        if (instance == null) {
            synchronized (ConversionTracker.class) {
                if (instance == null) {
                    instance = new ConversionTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Follows the resumed activity. Registers once; a second call does nothing.
     */
    public synchronized void register(Application application) {
        if (registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * A conversion tip is showing: starts tracking it over the current screen.
     */
    public void startTracking() {
        Activity activity = currentActivity == null ? null : currentActivity.get();
        // The screen name is taken when the tip shows, not when the ad closes. With no resumed
        // activity it is "unknown".
        tipsScreen = activity == null ? "unknown" : activity.getClass().getSimpleName();
        // A click from before this tip must not count toward it.
        clicked = false;
        increment(KEY_TIPS);
    }

    /**
     * The ad was clicked; counts toward the pending tip.
     */
    public void markClicked() {
        // Every click is counted, but only a click while a tip is pending can become a conversion.
        increment(KEY_CLICKS);
        // The click marks the tip only when one is pending.
        if (tipsScreen != null) {
            clicked = true;
        }
    }

    /**
     * The ad closed: a pending tip that got a click is counted and reported. Tracking ends either
     * way.
     */
    public void reportConversion() {
        if (tipsScreen != null && clicked) {
            increment(KEY_CONVERSIONS);
            ApiRequests.reportSilently("conversion_" + tipsScreen);
        }
        // Tracking is cleared even without a conversion, so a later click cannot count toward a
        // tip that has already closed.
        tipsScreen = null;
        clicked = false;
    }

    private static void increment(String key) {
        // Counts are stored as text. An absent key reads as "" and so starts at 0.
        int count = AppUtils.parseIntWithDefault(PrefsStore.getString(key), 0);
        PrefsStore.putString(key, String.valueOf(count + 1));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A newer activity may have resumed before this one is destroyed, so only the tracked one
        // is cleared.
        if (currentActivity != null && currentActivity.get() == activity) {
            currentActivity = null;
        }
    }
}
