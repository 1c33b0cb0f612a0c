package app.device;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.alvilin.copy.Song;
import com.alvilin.copy.bean.StringJson;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * Small static helpers: the UI-strings config, hashing, number parsing, views and the process.
 */
public class AppUtils {
    private static final String CONFIG_ASSET = "string_config.json";
    private static StringJson config;
    private static final Random random = new Random();

    /**
     * Read once from the asset through the application, so it works in static initializers that
     * have no Context. Every later call returns the same object.
     */
    public static synchronized StringJson getConfig() {
        // Synchronized, so two threads on first use read the asset only once. A missing or
        // unreadable asset throws every time, since config stays null.
        if (config == null) {
            try (InputStream in = Song.getInstance().getAssets().open(CONFIG_ASSET);
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                config = new Gson().fromJson(reader, StringJson.class);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read asset " + CONFIG_ASSET, e);
            }
        }
        return config;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, 32 characters.
     */
    public static String md5(String text) {
        try {
            // text must not be null. The bytes are taken as UTF-8, so non-ASCII text hashes the
            // same on every device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking turns negative bytes into 0..255, so byte -1 prints as "ff" and never as
                // a sign-extended value.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Text that is not an integer (null, "", "abc") gives 0.
     */
    public static int parseInt(String text) {
        return parseIntWithDefault(text, 0);
    }

    /**
     * Integer.parseInt(null) throws NumberFormatException, so null gives def too. Whitespace such
     * as " 5" also gives def.
     */
    public static int parseIntWithDefault(String text, int def) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Scales the view up by 8% and back around its centre, each way taking durationMs, until the
     * view is gone.
     */
    public static void startPulseAnimation(View view, int durationMs) {
        ScaleAnimation pulse = new ScaleAnimation(1.0F, 1.08F, 1.0F, 1.08F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        pulse.setDuration(durationMs);
        pulse.setRepeatCount(Animation.INFINITE);
        pulse.setRepeatMode(Animation.REVERSE);
        view.startAnimation(pulse);
    }

    public static void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Unwraps ContextWrappers until an Activity is found; null when there is none.
     */
    public static Activity getActivity(Context context) {
        // The loop ends at the first context that is not a wrapper, and a null context ends it at
        // once.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * A value from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        // Requires min <= max, and the span max - min + 1 must fit in an int, or nextInt throws.
        // For example, randomInt(3, 5) gives 3, 4 or 5, and randomInt(4, 4) gives 4.
        return min + random.nextInt(max - min + 1);
    }
}
