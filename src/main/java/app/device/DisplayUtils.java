package app.device;

import android.content.Context;
import android.util.DisplayMetrics;

import com.alvilin.copy.Song;

/**
 * Screen sizes and dp conversion, in pixels, from the application's display metrics.
 */
public class DisplayUtils {

    /**
     * These are the application's metrics, not an activity's.
     */
    private static DisplayMetrics getMetrics() {
        return Song.getInstance().getResources().getDisplayMetrics();
    }

    public static int getShortSide() {
        DisplayMetrics metrics = getMetrics();
        // The short and long sides do not change with orientation, unlike width and height.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getLongSide() {
        DisplayMetrics metrics = getMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Rounded to the nearest pixel.
     */
    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds non-negative values. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, which is 28 px.
        return (int) (dp * getMetrics().density + 0.5F);
    }

    /**
     * The system's status bar height; 0 when the system defines none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such dimen exists.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
