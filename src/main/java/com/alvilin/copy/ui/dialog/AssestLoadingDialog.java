/*
 * Shows a non-cancellable loading dialog whose icon spins endlessly while it is on screen. show
 * builds and starts a 1.2-second linear full-turn animator, and detaching the window cancels it.
 */
package com.alvilin.copy.ui.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.alvilin.copy.R;

public class AssestLoadingDialog extends BaseDialog {

    public ImageView loadingIcon;
    public ObjectAnimator rotateAnimator;

    public AssestLoadingDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_assets_loading;
    }

    @Override
    public void initViews() {
        setFullScreenDim(0.25f);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        loadingIcon = findViewById(R.id.loading_icon);
    }

    /**
     * Cancelling here stops the animator, which is set to repeat forever and never ends by itself.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    @Override
    public void show() {
        super.show();

        // Each show builds a fresh animator from 0 to 360 degrees, and the field then holds the
        // one that onDetachedFromWindow cancels.
        rotateAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation", 0.0f, 360.0f);
        rotateAnimator.setDuration(1200);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.start();
    }
}
