/*
 * Coin rain overlay. startRain takes start and end coordinates, and a java.util.Timer posts a
 * spawn onto the view's handler every 100 ms. Each spawn adds a RainItemView that flies along a
 * randomised quadratic Bezier curve, resizing as it moves, and removes itself on arrival. Every
 * finished or failed item increments animatedCount; once that reaches maxCount the timers stop and
 * the AnimationEndCallback is told 500 ms later. clearRain, also run on detach, stops the timer,
 * drops queued posts and removes all items.
 */
package com.alvilin.copy.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.network.callback.AnimationEndCallback;
import app.device.AppUtils;

import com.alvilin.copy.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 金币雨
 */
public class RainHbView extends FrameLayout {
    //最大个数
    private int maxCount = 6;
    //最大时距
    private long duration = 800;
    /**
     * Two-element arrays read as x at index 0 and y at index 1. startRain reports the end at once
     * if either is null.
     */
    private int startPoints[] = null;
    private int endPoints[] = null;
    //动画回调
    private AnimationEndCallback rainListener;
    private Timer timer;
    private TimerTask task;
    private Handler handler;
    /**
     * Counts items that have finished or failed to start, not items spawned.
     */
    private int animatedCount;

    public RainHbView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RainHbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The handler is bound to the constructing thread's looper, so timer ticks run spawnItem
        // there rather than on the timer thread.
        handler = new Handler(Looper.myLooper());
    }

    private Handler getViewHandler() {
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
        return handler;
    }

    private void notifyRainEnd() {
        if (rainListener != null) {
            rainListener.onAnimationEnd(RainHbView.this);
        }
    }

    //添加一个货币子View
    private void spawnItem() {
        try {
            RainItemView itemView = new RainItemView(getContext());
            addView(itemView);
            // Each item gets new Point objects because setStartPoint shifts the point's y in
            // place.
            itemView.setStartPoint(new Point(startPoints[0], startPoints[1]));
            itemView.setEndPoint(new Point(endPoints[0], endPoints[1]));
            itemView.setEndListener(new AnimationEndCallback() {
                @Override
                public void onAnimationEnd(View view) {
                    AppUtils.removeFromParent(view);
                    animatedCount++;
                    // With the defaults (800 ms flights, a spawn every 100 ms), spawning goes on
                    // until the sixth flight ends, about 1.3 s in, so more items than maxCount
                    // fly.
                    if (animatedCount >= maxCount) {
                        // cancelTimers runs before the post because it clears every pending
                        // message. Each later landing repeats this, dropping the pending notice
                        // and posting a new one, so the notice comes 500 ms after the last item
                        // lands.
                        cancelTimers();
                        getViewHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyRainEnd();
                            }
                        }, 500);
                    }
                }
            });
            itemView.setDuration(duration);
            itemView.start();
        } catch (Throwable e) {
            e.printStackTrace();
            animatedCount++;
            cancelTimers();
            if (animatedCount >= maxCount) {
                notifyRainEnd();
            }
        }
    }

    //清除动画
    public void clearRain() {
        cancelTimers();
        startPoints = null;
        endPoints = null;
        // Removing all children also discards items still in flight.
        removeAllViews();
    }

    //开始动画
    public void startRain(int[] start, int[] end) {
        cancelTimers();
        animatedCount = 0;
        this.startPoints = start;
        this.endPoints = end;
        if (this.startPoints == null || this.endPoints == null) {
            notifyRainEnd();
            return;
        }
        task = new TimerTask() {
            @Override
            public void run() {
                getViewHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        spawnItem();
                    }
                });
            }
        };
        timer = new Timer();
        // The first spawn is immediate, then one follows every 100 ms on the timer thread, each
        // forwarded to the handler.
        timer.schedule(task, 0, 100);
    }

    private void cancelTimers() {
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            // Removes every queued spawn and any pending end notice, not just timer work.
            handler.removeCallbacksAndMessages(null);
        }
        task = null;
        timer = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearRain();
    }

    private class RainItemView extends AppCompatImageView implements ValueAnimator.AnimatorUpdateListener {

        /**
         * Base size in dp, converted with dpToPx in onMeasure and scaled per frame in
         * onAnimationUpdate.
         */
        private float itemWidth = 71;
        private float itemHeight = 88;
        private Paint paint;
        private Point startPoint;
        private Point endPoint;
        private long duration = 1000;
        private AnimationEndCallback endListener;
        private float startX;

        public RainItemView(Context context) {
            this(context, null);
        }

        public RainItemView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public RainItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            paint = new Paint();
            paint.setColor(Color.TRANSPARENT);
            paint.setAntiAlias(true);
            setScaleType(ScaleType.FIT_XY);
            setAdjustViewBounds(true);
            setImageResource(R.drawable.icon_rain_item);
        }

        private float dpToPx(float dp, Context context) {
            // Scales by densityDpi over 160; at 480 dpi the factor is 3, so the 71 dp width
            // becomes 213 px.
            return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        }

        class BezierEvaluator implements TypeEvaluator<Point> {

            private final Point controlPoint;

            public BezierEvaluator(Point controlPoint) {
                this.controlPoint = controlPoint;
            }

            @Override
            public Point evaluate(float t, Point startValue, Point endValue) {
                // Quadratic Bezier: at t = 0.5 the point is a quarter of the start plus half the
                // control point plus a quarter of the end, truncated to int.
                int x = (int) ((1 - t) * (1 - t) * startValue.x + 2 * t * (1 - t) * controlPoint.x + t * t * endValue.x);
                int y = (int) ((1 - t) * (1 - t) * startValue.y + 2 * t * (1 - t) * controlPoint.y + t * t * endValue.y);
                return new Point(x, y);
            }
        }

        public void start() {
            if (startPoint == null || endPoint == null) {
                notifyEnd();
                return;
            }
            try {
                // The control point sits 100 dp above the start, shifted sideways by
                // AppUtils.randomInt(-120, 120) pixels, so each item bends along a different
                // curve.
                Point controlPoint = new Point(startPoint.x + AppUtils.randomInt(-120, 120), (int) (startPoint.y - dpToPx(100, getContext())));
                //不断变化Point，代入到float x、y中
                startX = (startPoint.x);
                ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint), startPoint, endPoint);
                valueAnimator.addUpdateListener(this);
                valueAnimator.setDuration(duration);
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        notifyEnd();
                    }
                });
                valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                valueAnimator.start();
            } catch (Throwable e) {
                e.printStackTrace();
                // Any failure still calls back, so the item is removed and counted as finished.
                notifyEnd();
            }
        }

        private void notifyEnd() {
            if (endListener != null) {
                endListener.onAnimationEnd(RainItemView.this);
            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            Point point = (Point) valueAnimator.getAnimatedValue();
            //设置动画执行的点
            setX(point.x);
            setY(point.y);
            // Size scales with current x over start x, floored at 0.5 with no cap. Starting from x
            // 400, reaching 200 gives 0.5 and reaching 600 gives 1.5 times the base size.
            float px = (point.x / startX);
            if (px <= 0.5f) {
                px = 0.5f;
            }
            float width = dpToPx(itemWidth * px, getContext());
            float height = dpToPx(itemHeight * px, getContext());
            //这里设置measuredWidth和measuredHeight
            setMeasuredDimension((int) width, (int) height);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            paint = null;
            startPoint = null;
            endPoint = null;
            // Dropping the listener on detach means a removed item no longer reports to the rain
            // view.
            endListener = null;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The measure specs are ignored; the item takes its base dp size.
            float width = dpToPx(itemWidth, getContext());
            float height = dpToPx(itemHeight, getContext());
            setMeasuredDimension((int) width, (int) height);
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setEndPoint(Point endPoint) {
            this.endPoint = endPoint;
        }

        public void setEndListener(AnimationEndCallback endListener) {
            this.endListener = endListener;
        }

        public void setStartPoint(Point startPoint) {
            // Moves the caller's point 10 px up in place before keeping it.
            startPoint.y = startPoint.y - 10;
            this.startPoint = startPoint;
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Compared with the finished-item count, so changing it mid-run moves the point at which the
     * rain ends.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setRainAnimationListener(AnimationEndCallback listener) {
        this.rainListener = listener;
    }
}
