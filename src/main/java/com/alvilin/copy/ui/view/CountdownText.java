/*
 * Claim button that, once startCountdown runs, disables itself and shows the seconds left in its
 * label. When the count ends it restores the label, re-enables itself and calls onFinished. Clicks
 * go to the CountdownListener.
 */
package com.alvilin.copy.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

/**
 * 倒计时按钮
 */
public class CountdownText extends androidx.appcompat.widget.AppCompatTextView implements View.OnClickListener {
    private CountDownTimer countDownTimer;

    public CountdownText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void startCountdown(long total) {
        // A non-positive total skips the timer and resets at once, which also fires onFinished.
        if (total <= 0) {
            resetState();
            return;
        }
        // A disabled button means a countdown is already running, so the call is ignored.
        if (!this.isEnabled()) {
            return;
        }
        this.setEnabled(false);
        countDownTimer = new CountDownTimer(total * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setEnabled(false);
                // Adding one rounds up: 4999 ms left shows 5s, and a tick never shows 0s.
                setText(String.format("立即领取 (%ss)", (millisUntilFinished / 1000) + 1));
            }

            @Override
            public void onFinish() {
                resetState();
            }
        };
        countDownTimer.start();
    }

    private void resetState() {
        setText("立即领取");
        this.setEnabled(true);
        if (clickListener != null) {
            clickListener.onFinished();
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onViewClicked(v);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks once the view leaves the window; onFinished is not called then.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    private CountdownListener clickListener;

    public interface CountdownListener {
        void onFinished();

        void onViewClicked(View view);
    }

    public void setOnViewClickListener(CountdownListener listener) {
        this.clickListener = listener;
    }
}
