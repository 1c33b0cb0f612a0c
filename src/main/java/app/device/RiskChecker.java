package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Pair;

import app.network.callback.ResultCallback;

import com.alvilin.copy.Song;

/**
 * Decides whether the app runs in a risky environment: a hooking framework is loaded, or USB
 * debugging (adb) is on while the app itself is not a debuggable build. The answer is a Pair of
 * (risk, reason); the reason is "" when there is no risk.
 */
public class RiskChecker {
    public static final long RECHECK_MS = 60 * 1000L;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static volatile Pair<Boolean, String> riskResult;

    /**
     * This runs on the main thread and reposts itself, so one check runs there every RECHECK_MS
     * until removed.
     */
    private static final Runnable recheckTask = new Runnable() {
        @Override
        public void run() {
            riskResult = check();
            mainHandler.postDelayed(this, RECHECK_MS);
        }
    };

    /**
     * The latest result; checked now when there is none yet.
     */
    public static Pair<Boolean, String> getRiskResult() {
        if (riskResult == null) {
            riskResult = check();
        }
        return riskResult;
    }

    /**
     * Checks now and then every RECHECK_MS. A second call restarts the timer instead of adding
     * another one.
     */
    public static void startRiskTimer() {
        // Removing the pending run first keeps a single loop. Without it, each call would add
        // another repeating chain.
        mainHandler.removeCallbacks(recheckTask);
        mainHandler.post(recheckTask);
    }

    /**
     * Checks on a background thread and answers on the main thread.
     */
    public static void checkRiskAsync(final ResultCallback<Pair<Boolean, String>> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Pair<Boolean, String> result = check();
                // This is written from the background thread. The volatile field makes it visible
                // to getRiskResult on other threads.
                riskResult = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        }).start();
    }

    private static Pair<Boolean, String> check() {
        try {
            // The check only looks for the framework's class in this app's class loader.
            Class.forName("de.robv.android.xposed.XposedBridge");
            return new Pair<>(true, "hook framework");
        } catch (ClassNotFoundException e) {
            // not hooked
        }
        Context context = Song.getInstance();
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // A debuggable build is skipped so that running it over adb does not count as risky. A
        // missing setting reads as 0.
        if (!debuggable && Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1) {
            return new Pair<>(true, "adb enabled");
        }
        return new Pair<>(false, "");
    }
}
