package com.alvilin.copy.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.alvilin.copy.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rest countdown shows hours:minutes:seconds left, also past 596 hours, and closes at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class RestDialogTest {

    @Test
    public void showsTheTimeLeftAndClosesWhenItEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 3725 s is 1 h 2 min 5 s; the first value shows at once.
        assertEquals("01:02:05", timeAfter(new RestDialog(activity), 3725, 0));
        // After 1000 ms one second is gone.
        assertEquals("01:02:04", timeAfter(new RestDialog(activity), 3725, 1000));
        // 596 hours is where the time in milliseconds passes Integer.MAX_VALUE; 2200000 s is 611 h
        // 6 min 40 s.
        assertEquals("611:06:40", timeAfter(new RestDialog(activity), 2200000, 0));

        RestDialog dialog = new RestDialog(activity);
        // A 2 s countdown still shows at 2400 ms and is closed by 2500 ms.
        dialog.startCountDown(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(dialog.isShowing());
    }

    private static String timeAfter(RestDialog dialog, long seconds, long millis) {
        dialog.startCountDown(seconds);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        String text = ((TextView) dialog.findViewById(R.id.tv_countdown_text)).getText().toString();
        // Cancels the timer so it stops ticking on the shared main looper.
        dialog.countDownTimer.cancel();
        return text;
    }
}
