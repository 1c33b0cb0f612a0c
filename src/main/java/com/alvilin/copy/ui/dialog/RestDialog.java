/*
 * Non-cancelable dialog that counts down a rest period and closes itself when the period ends.
 * startCountDown() shows the dialog and then starts a CountDownTimer that ticks once a second and
 * writes the remaining time as HH:MM:SS.
 */
package com.alvilin.copy.ui.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvilin.copy.R;

import java.util.Formatter;
import java.util.Locale;

public class RestDialog extends BaseDialog {

    public RestDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_rest_layout;
    }

    @Override
    public void initViews() {
        setFullScreenDim(0.25f);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Holds the timer from the latest startCountDown() call.
     */
    public CountDownTimer countDownTimer;

    public void startCountDown(long seconds) {
        super.show();

        final TextView timeView = findViewById(R.id.tv_countdown_text);
        // The extra 500 ms keeps the first tick from landing just under a whole second. With 90
        // seconds the timer runs for 90500 ms, so the first tick shows 00:01:30 rather than
        // 00:01:29.
        countDownTimer = new CountDownTimer(seconds * 1000 + 500, 1000) {
            @Override
            public void onTick(long millis) {
                // Splits the remaining milliseconds; 3725000 ms gives hour 1, minute 2, second 5,
                // shown as 01:02:05. The hour is not wrapped, so 100 hours or more prints three
                // digits.
                int second = (int) (millis / 1000 % 60);
                int minute = (int) (millis / 1000 / 60 % 60);
                int hour = (int) (millis / 1000 / 3600);
                StringBuilder text = new StringBuilder();
                Formatter formatter = new Formatter(text, Locale.getDefault());
                timeView.setText(formatter.format("%02d:%02d:%02d", hour, minute, second).toString());
            }

            @Override
            public void onFinish() {
                // When the timer runs out the dialog closes without any user action.
                dismiss();
            }
        };
        countDownTimer.start();
    }
}
