package app.device;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alvilin.copy.Song;

/**
 * Short toasts with the application context. A call from another thread is posted to the main
 * thread.
 */
public class ToastUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(final String message) {
        // Toast needs a looper thread, so only the main thread shows it directly; any other thread
        // posts it to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Song.getInstance(), message, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Song.getInstance(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
