package com.alvilin.copy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.repo.ApiRequests;
import app.data.repo.UserSession;
import app.device.AppUtils;
import app.device.DeviceInfo;
import app.device.DisplayUtils;
import app.network.callback.ResultCallback;

import com.kwad.sdk.R;
import com.alvilin.copy.bean.StringJson;
import com.alvilin.copy.bean.WithdrawRecordItem;
import com.alvilin.copy.ui.adapter.WithdrawNotesAdapter;

import java.util.List;

/**
 * 提现记录
 */
public class WithdrawNotesActivity extends BaseActivity implements View.OnClickListener, ResultCallback<List<WithdrawRecordItem>> {
    public SwipeRefreshLayout refreshLayout;
    public WithdrawNotesAdapter adapter;
    public View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427361);
        initStatusBar();
        StringJson json = AppUtils.getConfig();
        findViewById(2131232183).getLayoutParams().height = DisplayUtils.getStatusBarHeight(this);
        ((TextView) findViewById(R.id.title)).setText(json.getWithdraw_note_title());
        ((TextView) findViewById(2131232241)).setText(DeviceInfo.getAppName() + "\n" + UserSession.getInstance().getCid());
        findViewById(2131232237).setOnClickListener(this);
        refreshLayout = findViewById(2131232191);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ApiRequests.loadWithdrawRecords(WithdrawNotesActivity.this, true, WithdrawNotesActivity.this);
            }
        });
        RecyclerView recyclerView = findViewById(2131232317);
        adapter = new WithdrawNotesAdapter();
        emptyView = View.inflate(this, 2131427754, null);
        ((TextView) emptyView.findViewById(2131231198)).setText(json.getWithdraw_note_empty());
        adapter.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        ApiRequests.loadWithdrawRecords(this, true, this);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onError(int errorCode, String msg) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (emptyView != null) {
            ((TextView) emptyView.findViewById(2131231198)).setText(msg);
        }
    }

    @Override
    public void onSuccess(List<WithdrawRecordItem> result) {
        //刷新列表
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            adapter.setList(result);
        }
    }
}
