/*
 * Withdrawal page. It shows the user's balance, a three-column grid of withdraw amounts,
 * config-driven texts, an optional QQ service card and ads. requestWithdrawIndex() loads the index
 * data. On success it refreshes the balance, tips, service card and amount list, and posts a
 * "change" event. That event reaches assetsChange(), which redraws the balance, including when
 * this fragment posted it. Tapping withdraw runs handleWithdraw(). It first checks the balance,
 * shows the QQ group dialog the first time an amount is chosen, and otherwise requests the index
 * with the amount's id and money. That request then shows WithdrawDialog when it succeeds.
 */
package com.alvilin.copy.ui.fragment;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.network.callback.ResultCallback;
import app.network.callback.ValueCallback;
import app.data.repo.ApiRequests;
import app.data.repo.UserSession;
import app.device.KeyValueStore;
import app.device.ToastUtils;
import app.core.base.device.RiskConfig;

import com.alvilin.copy.R;
import com.alvilin.copy.bean.Service;
import com.alvilin.copy.bean.StringJson;
import com.alvilin.copy.bean.WithdrawGold;
import com.alvilin.copy.bean.WithdrawIndex;
import com.alvilin.copy.mobile.view.BannerView;
import com.alvilin.copy.mobile.view.ExpressView;
import com.alvilin.copy.ui.activity.FeedbackActivity;
import com.alvilin.copy.ui.activity.WithdrawNotesActivity;
import com.alvilin.copy.ui.adapter.WithdrawAdapter;
import com.alvilin.copy.ui.dialog.QQDialog;
import com.alvilin.copy.ui.dialog.WithdrawDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements View.OnClickListener, ResultCallback<WithdrawIndex>, ValueCallback<WithdrawGold> {

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_mine_layout;
    }

    /**
     * Kept so onSuccess() and onError() can stop its spinner once a request finishes.
     */
    public SwipeRefreshLayout refreshLayout;

    @Override
    public void initViews() {
        // Paired with unregister in onDestroyView, so each new view registers once.
        EventBus.getDefault().register(this);
        StringJson config = RiskConfig.getConfig();
        TextView tvTitle2 = (TextView) findViewById(R.id.tv_title2);
        tvTitle2.setText(config.getWithdraw_title1());
        TextView tvKSB = (TextView) findViewById(R.id.tv_ksb);
        tvKSB.setText(UserSession.getInstance().getVideoMoneyAmount());
        TextView tvUID = (TextView) findViewById(R.id.tv_uid);
        tvUID.setText(String.format("ID:%s", UserSession.getInstance().getUserId()));
        TextView tvTips1 = (TextView) findViewById(R.id.tv_title3);
        tvTips1.setText(config.getWithdraw_title2());
        TextView tvTips2 = (TextView) findViewById(R.id.tv_title5);
        tvTips2.setText(config.getWithdraw_title3());
        TextView tvRange1 = (TextView) findViewById(R.id.tv_title4);
        tvRange1.setText(config.getWithdraw_title_tips1());
        TextView tvRange2 = (TextView) findViewById(R.id.tv_title_tips2);
        tvRange2.setText(config.getWithdraw_title_tips2());
        TextView tvConfirm = (TextView) findViewById(R.id.tv_withdraw);
        tvConfirm.setText(config.getWithdraw_btn2());
        TextView tvBtnNote = (TextView) findViewById(R.id.btn_note);
        TextView tvBtnFeed = (TextView) findViewById(R.id.btn_feedback);
        tvBtnNote.setText(config.getWithdraw_btn_note());
        tvBtnFeed.setText(config.getWithdraw_btn_feed());
        View btnWithdraw = findViewById(R.id.btn_withdraw);
        btnWithdraw.setOnClickListener(this);
        tvBtnNote.setOnClickListener(this);
        tvBtnFeed.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // Pull to refresh reloads the index without a withdrawal amount and replaces the express
        // ad with a newly loaded one.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An empty id and null money make this a plain reload, with no success dialog.
                requestWithdrawIndex("", null);
                expressView.removeAllViews();
                expressView.loadAd();
            }
        });
        RecyclerView rvContent = (RecyclerView) findViewById(R.id.rv_content);
        rvContent.setNestedScrollingEnabled(false);
        adapter = new WithdrawAdapter();
        // The adapter reports the selected amount back through onReceived(WithdrawGold).
        adapter.setSelectListener(this);
        // Amounts are laid out three per row, top to bottom.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        rvContent.setLayoutManager(gridLayoutManager);
        rvContent.setAdapter(adapter);
        requestWithdrawIndex("", null);
        expressView = (ExpressView) findViewById(R.id.express_ad_view);
        expressView.loadAd();
        BannerView bannerView = (BannerView) findViewById(R.id.banner_ad_view);
        bannerView.loadAd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void assetsChange(String msg) {
        TextView tvKSB = (TextView) findViewById(R.id.tv_ksb);
        tvKSB.setText(UserSession.getInstance().getVideoMoneyAmount());
    }

    public WithdrawAdapter adapter;
    public ExpressView expressView;

    /**
     * When money is non-empty, the success path also shows WithdrawDialog with the index's
     * withdraw title and that amount. Results go to this fragment's own onSuccess() and onError(),
     * so refresh and withdrawal share one rendering path.
     */
    public final void requestWithdrawIndex(String id, final String money) {
        ApiRequests.loadWithdrawIndex(getContext(), true, id, new ResultCallback<WithdrawIndex>() {
            @Override
            public void onSuccess(WithdrawIndex data) {
                MineFragment.this.onSuccess(data);
                // Tells subscribers, including assetsChange() here, that the balance may have
                // changed.
                EventBus.getDefault().post("change");
                if (!TextUtils.isEmpty(money)) {
                    WithdrawDialog dialog = new WithdrawDialog(getContext());
                    dialog.showSuccess(data.getWithdraw_title(), money);
                }
            }

            @Override
            public void onError(int code, String msg) {
                MineFragment.this.onError(code, msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the note and feedback cases set an intent; the other cases act directly and leave
        // it null, so no activity starts.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_withdraw:
                handleWithdraw(adapter.getSelectedGold());
                break;
            case R.id.btn_note:
                intent = new Intent(getContext(), WithdrawNotesActivity.class);
                break;
            case R.id.btn_feedback:
                intent = new Intent(getContext(), FeedbackActivity.class);
                break;
            case R.id.btn_join_qq:
                Service service = UserSession.getInstance().getService();
                // With no service or an empty key there is no group to join, so the tap does
                // nothing.
                if (service == null || TextUtils.isEmpty(service.getKey())) {
                    return;
                }
                RiskConfig.joinGroup(getActivity(), service.getKey());

        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onReceived(WithdrawGold gold) {
        if (gold != null && !TextUtils.isEmpty(gold.getTips())) {
            findViewById(R.id.ll_gold_tips).setVisibility(View.VISIBLE);
            TextView tvGoldTips = (TextView) findViewById(R.id.tv_gold_tips);
            tvGoldTips.setText(Html.fromHtml(gold.getTips()));
        } else {
            findViewById(R.id.ll_gold_tips).setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(WithdrawIndex data) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        TextView tvKSB = (TextView) findViewById(R.id.tv_ksb);
        tvKSB.setText(UserSession.getInstance().getVideoMoneyAmount());

        if (!TextUtils.isEmpty(data.getTips())) {
            findViewById(R.id.tv_message_container).setVisibility(View.VISIBLE);
            TextView tvTips = (TextView) findViewById(R.id.tv_message);
            // Tips go through Html.fromHtml only when they contain "<br>"; otherwise the raw text
            // is shown as is.
            tvTips.setText(data.getTips().contains("<br>") ? Html.fromHtml(data.getTips()) : (data.getTips()));
        } else {
            findViewById(R.id.tv_message_container).setVisibility(View.GONE);
        }

        StringJson config = RiskConfig.getConfig();
        Service service = UserSession.getInstance().getService();
        // The service card is shown and wired to the join button only when the session has a
        // service with a non-empty key.
        if (service != null && !TextUtils.isEmpty(service.getKey())) {
            findViewById(R.id.service_ad_view).setVisibility(View.VISIBLE);

            TextView tvTips = (TextView) findViewById(R.id.tv_qq_content);
            tvTips.setText(config.getGroup_title2());
            TextView qq = (TextView) findViewById(R.id.tv_qq);
            qq.setText(service.getQq());
            TextView joinQQ = (TextView) findViewById(R.id.btn_join_qq);
            joinQQ.setText(config.getGroup_btn2());
            joinQQ.setOnClickListener(this);
        }


        if (adapter != null) {
            adapter.setGoldList(data.getNormal());
        }


    }

    @Override
    public void onError(int code, String msg) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // The error message is shown to the user as a toast.
        ToastUtils.showToast(msg);
    }

    /**
     * A null gold means no amount is selected, so the tap is ignored.
     */
    public final void handleWithdraw(WithdrawGold gold) {
        if (gold == null) {
            return;
        }
        double currentGoldMoney = RiskConfig.parseDouble(gold.getMoney(), 0.0);
        double ksb = RiskConfig.parseDouble(UserSession.getInstance().getVideoMoneyAmount(), 0.0);
        // For example, an amount of "10" with a balance of "8.5" shows the not-enough toast and
        // sends nothing.
        if (ksb < currentGoldMoney) {
            ToastUtils.showToast(RiskConfig.getConfig().getWithdraw_tips2());
            return;
        }

        // the QQ group dialog is shown only once per withdraw amount
        if (!KeyValueStore.getBoolean("qq_" + gold.getMoney()) && gold.isServicePossible()) {
            // The flag is keyed by amount, so money "10" uses "qq_10". Because the flag is saved
            // before the dialog opens, the next tap on that amount skips the dialog and goes
            // straight to the request. The first tap only shows the dialog and sends no request.
            KeyValueStore.putBoolean("qq_" + gold.getMoney(), true);
            QQDialog dialog = new QQDialog(getContext());
            dialog.showGroup(gold.getService_qq().getKey());
        } else {
            requestWithdrawIndex(gold.getId(), gold.getMoney());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
