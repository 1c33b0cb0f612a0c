/*
 * Reports single taps on this layout to a ViewAnimationCallback, together with how long the press
 * lasted and whether any touch event arrived with flags set. onTouch stamps the down time and
 * computes the duration on up or cancel. Only then does it hand the event to the GestureDetector,
 * so the duration is ready when onSingleTapUp fires during that same up event.
 */
package com.alvilin.copy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.network.callback.ViewAnimationCallback;

public class BottomTouchView extends LinearLayout implements View.OnTouchListener {
    private GestureDetector gestureDetector;
    private ViewAnimationCallback touchListener;
    private long downTime;
    private long pressDuration;
    private boolean filtered;

    @Override
    public boolean onFilterTouchEventForSecurity(MotionEvent event) {
        // Any nonzero flag, such as the obscured-window flag, sets filtered. It is never cleared,
        // so every later tap reports true.
        if (event.getFlags() != 0) {
            filtered = true;
        }
        return super.onFilterTouchEventForSecurity(event);
    }

    public class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown is needed for the detector to keep tracking the gesture
            // and later report the tap.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (touchListener != null) {
                touchListener.onAnimate(BottomTouchView.this, filtered, pressDuration);
            }
            return super.onSingleTapUp(e);
        }
    }


    public BottomTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(getContext(), new TouchGestureListener());
        this.setOnTouchListener(this);
    }

    public void setTouchViewClickListener(ViewAnimationCallback listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The duration must be stored before the detector sees this event, because the tap
                // callback reads it during the same call.
                pressDuration = System.currentTimeMillis() - downTime;
                break;
        }
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(event);
        }
        return false;
    }

}
