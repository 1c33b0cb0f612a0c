/*
 * Offers a box reward. The bottom touch view starts a rewarded video through BaseDialog, and the
 * close button only dismisses. A granted reward closes the dialog and goes to rewardListener once.
 * It is constructed with a null context, so the base never stores an activity reference.
 */
package com.alvilin.copy.ui.dialog;

import android.view.View;
import android.widget.TextView;

import app.network.callback.ValueCallback;
import app.network.callback.ViewAnimationCallback;

import com.alvilin.copy.R;
import com.alvilin.copy.bean.RewardCoin;
import com.alvilin.copy.ui.view.BottomTouchView;
import com.alvilin.copy.ui.view.GradientTextView;

public class BoxDialog extends BaseDialog implements ViewAnimationCallback, View.OnClickListener {

    protected BoxDialog() {
        super(null);
    }

    @Override
    public void onAnimate(View view, boolean filteredTouch, long pressMs) {
        requestVideoAd(filteredTouch, pressMs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ding;
    }

    @Override
    public void initViews() {
        setFullScreenDim(0.2f);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.box_close).setOnClickListener(this);
        ((GradientTextView) findViewById(R.id.box_coin_desc)).setText("50000");
        ((TextView) findViewById(R.id.box_count_desc)).setText("5元");
        ((TextView) findViewById(R.id.coin_desc2)).setText("（直接提现到微信）");
        ((TextView) findViewById(R.id.box_confirm)).setText("开心收下");
        ((BottomTouchView) findViewById(R.id.box_root_view)).setTouchViewClickListener(this);
    }

    @Override
    public void onRewardGranted(RewardCoin reward) {
        super.onRewardGranted(reward);

        // Dismiss comes first. Then the listener is taken and cleared before the call, so it fires
        // only once.
        dismiss();

        if (rewardListener != null) {
            ValueCallback<RewardCoin> listener = rewardListener;
            rewardListener = null;
            listener.onReceived(reward);
        }
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
