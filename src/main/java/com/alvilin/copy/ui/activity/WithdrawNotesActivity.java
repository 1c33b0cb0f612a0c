/*
 * Lists the user's withdrawal records, loading them once on create and again on each
 * pull-to-refresh, with the activity itself acting as the result callback for both requests.
 * Success stops the refresh spinner and replaces the adapter's list. Failure stops the spinner and
 * shows the error message in the empty view, which is given to the adapter in place of an empty
 * list. The header shows the app name and the user's cid on two lines, and the top spacer is sized
 * to the status bar height.
 */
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

import com.alvilin.copy.R;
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
        setContentView(R.layout.activity_withdraw_notes);
        initStatusBar();
        StringJson json = AppUtils.getConfig();
        // Sets the spacer view to the status bar height so the title sits below the system bar.
        findViewById(R.id.status_bar).getLayoutParams().height = DisplayUtils.getStatusBarHeight(this);
        ((TextView) findViewById(R.id.title)).setText(json.getWithdraw_note_title());
        ((TextView) findViewById(R.id.tv_app_info)).setText(DeviceInfo.getAppName() + "\n" + UserSession.getInstance().getCid());
        findViewById(R.id.title_back).setOnClickListener(this);
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reuses the same request and the same callbacks as the first
                // load.
                ApiRequests.loadWithdrawRecords(WithdrawNotesActivity.this, true, WithdrawNotesActivity.this);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.withdraw_notes_list);
        adapter = new WithdrawNotesAdapter();
        // The empty view keeps a reference so onError can later replace its text with the error
        // message.
        emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        ((TextView) emptyView.findViewById(R.id.empty_text)).setText(json.getWithdraw_note_empty());
        adapter.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        ApiRequests.loadWithdrawRecords(this, true, this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so every click here means going
        // back.
        onBackPressed();
    }

    @Override
    public void onError(int errorCode, String msg) {
        // The null checks keep a late callback from failing if the views were never set up.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (emptyView != null) {
            ((TextView) emptyView.findViewById(R.id.empty_text)).setText(msg);
        }
    }

    @Override
    public void onSuccess(List<WithdrawRecordItem> result) {
        //刷新列表
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            // Replaces the whole list with the result rather than adding to it, so a refresh shows
            // only the latest records.
            adapter.setList(result);
        }
    }
}
