// Stand-in for the Tencent GDT ad SDK's ad activity, in which its full-screen ads play.
package com.qq.e.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * An ad network's own activity, in which it shows full-screen ads: the ad handed in plays once
 * the activity is up.
 */
public class ADActivity extends Activity {

    /** An ad that plays in an ad activity and closes it when it ends. */
    public interface Ad {
        void play(Activity activity);
    }

    /** The ad the next ad activity plays; the mediation SDK hands it in before it starts one. */
    public static Ad next;

    @Override
    protected void onResume() {
        super.onResume();
        final Ad ad = next;
        next = null;
        if (ad != null) {
            new Handler(Looper.getMainLooper()).post(() -> ad.play(this));
        }
    }
}
