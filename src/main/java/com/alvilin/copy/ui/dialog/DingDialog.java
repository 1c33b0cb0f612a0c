/*
 * Shows a reward together with a subsidy bonus; AnswerDialog opens it through showReward.
 * showReward shows the window, fills in the coin amount, the bonus and the optional suspend tip,
 * starts the retry countdown and loads an express ad. confirmAndClose, reached from the countdown
 * view's click, dismisses the dialog and hands the stored reward to rewardListener once.
 */
package com.alvilin.copy.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.network.callback.ValueCallback;
import app.device.ConfigManager;
import app.device.AppUtils;

import com.alvilin.copy.R;
import com.alvilin.copy.bean.RewardCoin;
import com.alvilin.copy.mobile.view.ExpressView;
import com.alvilin.copy.ui.view.CountdownText;
import com.alvilin.copy.ui.view.GradientTextView;

public class DingDialog extends BaseDialog implements View.OnClickListener, CountdownText.CountdownListener {

    /**
     * Set by showReward, and still null if confirmAndClose runs first.
     */
    public RewardCoin reward;

    public DingDialog(Context context) {
        super(context);
    }

    @Override
    public void onViewClicked(View view) {
        confirmAndClose();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_awesome;
    }

    @Override
    public void initViews() {
        setFullScreenDim(0.2f);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        ((TextView) findViewById(R.id.subtitle)).setText(AppUtils.getConfig().getSong_subtitle());
        ((TextView) findViewById(R.id.subtitle3)).setText(AppUtils.getConfig().getSong_subtitle());
    }

    @Override
    public void onClick(View view) {
        confirmAndClose();
    }

    /**
     * Nothing changes when the countdown ends; the dialog stays open until the user closes it.
     */
    @Override
    public void onFinished() {

    }

    public final void confirmAndClose() {
        // Same once-only delivery as the other dialogs: dismiss, then clear the listener before
        // calling it.
        dismiss();

        if (rewardListener != null) {
            ValueCallback<RewardCoin> listener = rewardListener;
            rewardListener = null;
            listener.onReceived(reward);
        }
    }

    public void showReward(RewardCoin reward) {
        // The window is shown before the views are filled in; they already exist because the
        // constructor set the content.
        super.show();

        // The reward is kept for confirmAndClose. Both amounts then get a leading plus, so a
        // reward_coin of 300 shows as "+300".
        this.reward = reward;
        ((GradientTextView) findViewById(R.id.coin_desc))
                .setText(String.format("+%s", reward.getReward_coin()));
        ((GradientTextView) findViewById(R.id.bonus_text))
                .setText(String.format("+%s", reward.getSubsidy_coin_user()));

        TextView suspendText = findViewById(R.id.suspend_tip);
        if (!TextUtils.isEmpty(reward.getSuspend_txt())) {
            suspendText.setVisibility(View.VISIBLE);
            suspendText.setText(reward.getSuspend_txt());
        } else {
            suspendText.setVisibility(View.GONE);
        }

        CountdownText retryText = findViewById(R.id.countdown_text);
        retryText.setOnViewClickListener(this);
        // The countdown text reports clicks to this dialog, and its length comes from
        // ConfigManager.
        retryText.startCountdown(ConfigManager.getInstance().getRetryCountdownSeconds());

        ((ExpressView) findViewById(R.id.express_view)).loadAd();
    }
}
