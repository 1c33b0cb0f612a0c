package app.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Fetches the advertising id. There is no OAID SDK, so the id is the device's ANDROID_ID. It is
 * kept in PrefsStore for DeviceInfo.getOaid() and answered on the main thread.
 */
public class OaidProvider {

    public interface OaidCallback {
        void onResult(String oaid);
    }

    public void fetchOaid(Context context, final OaidCallback callback) {
        // ANDROID_ID may be null on some devices. Whatever it gives is stored and passed on
        // unchanged.
        final String oaid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        PrefsStore.putString(DeviceInfo.KEY_OAID, oaid);
        // The answer is posted even when called on the main thread, so the callback always runs
        // later, never inside this call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(oaid);
            }
        });
    }
}
