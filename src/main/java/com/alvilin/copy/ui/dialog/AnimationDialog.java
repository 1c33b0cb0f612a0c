/*
 * Plays a reward animation in a transparent, non-cancellable dialog, in three stages.
 * showWithAnimation shows the dialog and bounces anim_root in from nothing. When that ends,
 * startRainAnimation makes RainHbView fly from near the centre of anim_root toward the screen
 * point the caller gave. The rain view reports its end through onAnimationEnd, which shrinks and
 * fades anim_root and then dismisses. startLocation carries the caller's point from the first
 * stage to the second.
 */
package com.alvilin.copy.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

import app.network.callback.AnimationEndCallback;
import app.device.DisplayUtils;

import com.alvilin.copy.R;
import com.alvilin.copy.ui.view.RainHbView;

import org.greenrobot.eventbus.EventBus;

/**
 * description ：动画弹窗
 */
public class AnimationDialog extends BaseDialog implements AnimationEndCallback {

    /**
     * Screen coordinates (x, y) of the rain's end point, set by showWithAnimation. When it is
     * null, startRainAnimation dismisses at once.
     */
    public int[] startLocation;
    public RainHbView rainView;

    public AnimationDialog(Context context) {
        super(context);
    }

    /**
     * The rain is cleared before the window goes, and EventBus.getDefault().post("add") runs only
     * after super.dismiss().
     */
    @Override
    public void dismiss() {
        if (rainView != null) {
            rainView.clearRain();
        }
        super.dismiss();
        EventBus.getDefault().post("add");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_animation;
    }

    @Override
    public void initViews() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // A dim of 0 gives a fully transparent window background, so only the animated views show.
        setFullScreenDim(0f);
    }

    /**
     * Called by RainHbView when the rain ends. Scaling runs for 500 ms, and the fade has no
     * duration of its own, so it uses the animator default.
     */
    @Override
    public void onAnimationEnd(View view) {
        final View target = findViewById(R.id.anim_root);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 1, 0).setDuration(500),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0).setDuration(500),
                ObjectAnimator.ofFloat(target, "alpha", 1, 0));
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once the exit ends, the dialog dismisses itself, which also clears the rain and
                // posts the event.
                target.setVisibility(View.GONE);
                dismiss();
            }
        });
        animatorSet.start();
    }

    public void showWithAnimation(int[] location) {
        // The window is shown first so the animation runs on views that are attached to it.
        super.show();

        startLocation = location;

        final View target = findViewById(R.id.anim_root);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 0, 1).setDuration(660),
                ObjectAnimator.ofFloat(target, "scaleY", 0, 1).setDuration(660),
                ObjectAnimator.ofFloat(target, "alpha", 0.2f, 1));
        // The bounce interpolator gives the 660 ms scale-in a bouncing finish, and the fade from
        // 0.2 to 1 uses the default duration.
        animatorSet.setInterpolator(new BounceInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startRainAnimation();
            }
        });
        // The root is made visible only now, right before the entry animation starts from scale 0.
        target.setVisibility(View.VISIBLE);
        animatorSet.start();
    }

    public void startRainAnimation() {
        if (startLocation == null) {
            dismiss();
            return;
        }

        final View target = findViewById(R.id.anim_root);
        final int[] hbLocation = new int[2];
        final int w = target.getMeasuredWidth();
        final int startX, startY, offset;
        target.getLocationOnScreen(hbLocation);

        rainView = findViewById(R.id.rain_view);

        // The start point is taken from the on-screen position of anim_root, using half its width
        // for both axes. For example, a root at (100, 400) that is 600 px wide, with 35 dp equal
        // to 105 px, gives x = 100 + 300 - 105 = 295.
        startX = hbLocation[0] + w / 2 - DisplayUtils.dpToPx(35.0F);
        startY = hbLocation[1] + w / 2 - DisplayUtils.dpToPx(44.0F);
        // Both end coordinates are shifted by the same 6 dp, toward the lower right.
        offset = DisplayUtils.dpToPx(6.0F);

        // The listener is attached before the rain starts, so the end callback reaches
        // onAnimationEnd.
        rainView.setRainAnimationListener(this);
        rainView.startRain(new int[]{startX, startY}, new int[]{startLocation[0] + offset, startLocation[1] + offset});
    }
}
