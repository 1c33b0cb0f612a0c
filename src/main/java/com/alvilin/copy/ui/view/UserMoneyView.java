/*
 * Header showing the asset title, user ID and coin balance read from UserSession, kept current
 * through EventBus string events while attached. "change" reloads the balance from the session.
 * "add" counts the label up over one second from the stored coin value to that value plus the
 * pending reward, then saves the total and posts "change" so every registered view reloads it. The
 * pending reward is cleared as soon as the animation starts.
 */
package com.alvilin.copy.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.repo.UserSession;
import app.device.AppUtils;

import com.alvilin.copy.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//用户资产
public class UserMoneyView extends RelativeLayout {

    public UserMoneyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserMoneyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_view_user_money, this);
        TextView textView = findViewById(R.id.tv_money_name);
        // The labels are filled once from config and UserSession at construction; only the coin
        // text is refreshed afterwards.
        textView.setText(AppUtils.getConfig().getSong_assets_title());
        ((TextView) findViewById(R.id.tv_user_id)).setText("ID:" + UserSession.getInstance().getUserId());
        //设置金币
        ((TextView) findViewById(R.id.tv_coin)).setText(UserSession.getInstance().getVideoCoinAmount());
    }

    private TextView amountView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void assetsChange(String key) {
        // Any other string posted on the bus is ignored.
        if ("change".equals(key)) {
            //加载界面的金币
            ((TextView) findViewById(R.id.tv_coin)).setText(UserSession.getInstance().getVideoCoinAmount());
        } else if ("add".equals(key)) {
            startCoinAnimation();
        }
    }

    //金币改变效果
    @SuppressLint("ObjectAnimatorBinding")
    private void startCoinAnimation() {
        if (amountView == null) {
            amountView = findViewById(R.id.tv_coin);
        }
        int rewardCoin = UserSession.getInstance().getRewardCoinValue();
        int oldCoin = UserSession.getInstance().getVideoCoinValue();
        int total = oldCoin + rewardCoin;
        // Example: a stored 120 with a reward of 30 counts the label from 120 to 150 over one
        // second, then saves "150".
        if (rewardCoin > 0) {
            // The label text comes from the update listener below, not from the animated "number"
            // property.
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(amountView, "number", oldCoin, total);
            objectAnimator.setDuration(1000);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int intValue = (int) animation.getAnimatedValue();
                    amountView.setText("" + intValue);
                }
            });
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    UserSession.getInstance().setVideoCoinAmount("" + (oldCoin + rewardCoin));
                    // Posting "change" makes every registered instance, this one included, reload
                    // the saved amount on the main thread.
                    EventBus.getDefault().post("change");
                }
            });
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.start();
        } else {
            // With no positive reward, this just shows the stored amount.
            amountView.setText(UserSession.getInstance().getVideoCoinAmount());
        }
        //清理掉最近的记录
        UserSession.getInstance().setRewardCoin(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view is subscribed only while attached, matching the unregister on detach.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
