/*
 * Offers a reward in a dialog whose bottom touch view starts a rewarded video through
 * BaseDialog.requestVideoAd; a successful claim arrives in onRewardGranted. If the reward has a
 * subsidy amount, this dialog closes and passes the reward and rewardListener on to a DingDialog.
 * Otherwise it switches itself into a success state with the coin amount, the comparison and
 * prompt tips, reloaded ads and a retry countdown. confirmAndClose dismisses the dialog and
 * delivers the stored reward to rewardListener once.
 */
package com.alvilin.copy.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ad.loader.InterstitialAdLoader;
import app.network.callback.ValueCallback;
import app.network.callback.ViewAnimationCallback;
import app.device.ConfigManager;
import app.device.AppUtils;

import com.alvilin.copy.R;
import com.alvilin.copy.bean.RewardCoin;
import com.alvilin.copy.mobile.view.BannerView;
import com.alvilin.copy.mobile.view.ExpressView;
import com.alvilin.copy.ui.view.BottomTouchView;
import com.alvilin.copy.ui.view.CountdownText;
import com.alvilin.copy.ui.view.GradientTextView;

public class AnswerDialog extends BaseDialog implements View.OnClickListener, ViewAnimationCallback, CountdownText.CountdownListener {

    public BannerView bannerView;
    public ExpressView expressView;

    /**
     * Holds the reward from the last successful claim. It stays null if the user confirms before
     * any claim, and that null is then what the listener receives.
     */
    public RewardCoin reward;

    public AnswerDialog(Context context) {
        super(context);
    }

    /**
     * Starts the rewarded video. filteredTouch and pressMs go into the claim as suspension and
     * click_time.
     */
    @Override
    public void onAnimate(View view, boolean filteredTouch, long pressMs) {
        requestVideoAd(filteredTouch, pressMs);
    }

    /**
     * Reached through the countdown text, which gets this dialog as its click listener in
     * onRewardGranted, and closes the same way as the confirm button.
     */
    @Override
    public void onViewClicked(View view) {
        confirmAndClose();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_answer;
    }

    @Override
    public void initViews() {
        setFullScreenDim(0.2f);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Until a reward arrives, the dialog shows fixed offer texts and registers itself as the
        // touch view's listener.
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        ((GradientTextView) findViewById(R.id.coin_desc)).setText("50000");
        ((TextView) findViewById(R.id.count_desc)).setText("5元");
        ((TextView) findViewById(R.id.subtitle)).setText(AppUtils.getConfig().getSong_subtitle());
        ((BottomTouchView) findViewById(R.id.root_view)).setTouchViewClickListener(this);

        expressView = findViewById(R.id.express_view);
        bannerView = findViewById(R.id.banner_view);
        // expressView is only looked up here; its ad loads in show.
        bannerView.loadAd();
    }

    @Override
    public void onRewardGranted(RewardCoin reward) {
        // The base call is an empty hook. The reward is kept so confirmAndClose can deliver it.
        super.onRewardGranted(reward);
        this.reward = reward;

        // A non-empty subsidy amount moves the flow to DingDialog. This dialog closes and hands
        // its rewardListener over, so the caller is notified from there instead.
        if (!TextUtils.isEmpty(reward.getSubsidy_coin_user())) {
            dismiss();
            DingDialog dingDialog = new DingDialog(getContext());
            dingDialog.setRewardListener(rewardListener);
            // The interstitial waits until the DingDialog is on screen before it loads and shows.
            dingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    new InterstitialAdLoader().loadAndShow(getActivity());
                }
            });
            dingDialog.showReward(reward);
            return;
        }

        //插屏广告
        new InterstitialAdLoader().loadAndShow(getActivity());

        // The express ad is released before it loads again, while the banner is simply reloaded.
        expressView.release();
        expressView.loadAd();
        bannerView.loadAd();

        ((ImageView) findViewById(R.id.success_icon)).setImageResource(R.mipmap.icon_answer_success);
        // Selecting the root switches it to its success look, and onFinished clears that state
        // again.
        findViewById(R.id.root_view).setSelected(true);
        findViewById(R.id.title2).setVisibility(View.GONE);
        findViewById(R.id.subtitle2).setVisibility(View.GONE);
        findViewById(R.id.btn_confirm).setVisibility(View.GONE);
        findViewById(R.id.icon).setVisibility(View.GONE);
        findViewById(R.id.count_desc).setVisibility(View.GONE);

        ((GradientTextView) findViewById(R.id.coin_desc)).setText("+" + reward.getReward_coin());

        CountdownText retryText = findViewById(R.id.countdown_text);
        retryText.setOnViewClickListener(this);
        retryText.setSelected(true);
        retryText.setVisibility(View.VISIBLE);
        // The countdown length, in seconds, comes from ConfigManager.
        retryText.startCountdown(ConfigManager.getInstance().getRetryCountdownSeconds());

        TextView tipText = findViewById(R.id.yesterday_tip);
        if (!TextUtils.isEmpty(reward.getContrast_txt())) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(reward.getContrast_txt());

            // A contrast_status of "+" or "-" picks the up or down icon; any other value sets no
            // icon.
            if ("+".equals(reward.getContrast_status())) {
                tipText.setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.icon_contrast_up, 0, 0, 0);
            } else if ("-".equals(reward.getContrast_status())) {
                tipText.setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.icon_contrast_down, 0, 0, 0);
            }
        } else {
            tipText.setVisibility(View.GONE);
        }

        TextView mentionTip = findViewById(R.id.mention_tip);
        if (!TextUtils.isEmpty(reward.getPrompt_txt())) {
            mentionTip.setVisibility(View.VISIBLE);
            mentionTip.setText(reward.getPrompt_txt());
        } else {
            mentionTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        confirmAndClose();
    }

    /**
     * Drops the selected state that onRewardGranted set on both the root and the countdown text.
     */
    @Override
    public void onFinished() {
        findViewById(R.id.root_view).setSelected(false);
        findViewById(R.id.countdown_text).setSelected(false);
    }

    public final void confirmAndClose() {
        // The listener is cleared before it is called, so a second click or a reentrant call
        // cannot deliver the reward twice.
        dismiss();

        if (rewardListener != null) {
            ValueCallback<RewardCoin> listener = rewardListener;
            rewardListener = null;
            listener.onReceived(reward);
        }
    }

    @Override
    public void show() {
        super.show();
        // The express ad loads on each show, after the window is up.
        expressView.loadAd();
    }
}
