/*
 * Clickable floating box that reports its index to a FloatClickListener and can show a seconds
 * countdown while disabled. startCountdown cancels any running timer before starting, so repeated
 * calls restart it. Finishing, or a non-positive total, re-enables the box and hides the
 * tv_coundown label. cancelCountdown only stops the timer, leaving the box disabled and the label
 * showing its last value.
 */
package com.alvilin.copy.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvilin.copy.R;

/**
 * 悬浮窗口
 */
public class FloatBoxView extends LinearLayout implements View.OnClickListener {
    private CountDownTimer countDownTimer;
    private TextView countdownView;

    private FloatClickListener floatClickListener;

    public FloatBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_float_box, this);
        setOnClickListener(this);
        countdownView = findViewById(R.id.tv_coundown);

    }

    //倒计时
    public void startCountdown(int total) {
        cancelCountdown();
        // total is in seconds and is multiplied as an int, so it must stay below about 2,147,483.
        // A running countdown stops first. Zero or less then only resets.
        if (total <= 0) {
            resetState();
            return;
        }
        // While disabled the box does not respond to clicks, so onFloatClick is held back for the
        // whole countdown.
        this.setEnabled(false);
        countdownView.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(total * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setEnabled(false);
                // Adding one rounds the remaining time up, so 2300 ms left shows 3S.
                countdownView.setText(String.format("%sS", (millisUntilFinished / 1000) + 1));
            }

            @Override
            public void onFinish() {
                resetState();
            }
        };
        countDownTimer.start();
    }

    //重置状态
    private void resetState() {
        this.setEnabled(true);
        countdownView.setVisibility(View.GONE);
    }

    //取消倒计时
    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (floatClickListener != null) {
            floatClickListener.onFloatClick(index);
        }
    }

    /**
     * Set by setIndex and passed back unchanged on click; it stays 0 until set.
     */
    private int index;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOnFloatClickListener(FloatClickListener listener) {
        this.floatClickListener = listener;
    }

    public interface FloatClickListener {
        void onFloatClick(int index);
    }
}
