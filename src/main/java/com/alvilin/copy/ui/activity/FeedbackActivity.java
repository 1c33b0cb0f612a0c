/*
 * Feedback form: the user picks a problem type in FeedBackDialog and types text under a live
 * character count, then both are sent with ApiRequests.submitFeedback. The picked type comes back
 * through onReceived, which stores it in problemType and shows it in the tv_sub1 text.
 * submitFeedback needs both text and type, shows a configured toast when either is missing, and
 * closes the screen only when the server reports success.
 */
package com.alvilin.copy.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.callback.ResultCallback;
import app.network.callback.ValueCallback;
import app.data.repo.ApiRequests;
import app.device.AppUtils;
import app.device.DisplayUtils;
import app.device.ToastUtils;

import com.alvilin.copy.R;
import com.alvilin.copy.bean.StringJson;
import com.alvilin.copy.ui.dialog.FeedBackDialog;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, TextWatcher, ValueCallback<String> {
    public TextView tvCount;
    /**
     * Null until the dialog delivers a choice; submitting before then only shows a toast.
     */
    public String problemType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initStatusBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 on, the status bar gets dark icons to suit the light bar; older versions
            // skip the flag.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        View bar = findViewById(R.id.status_bar);
        // Sizes the placeholder view to the real status bar height, so the content starts below
        // the bar.
        bar.getLayoutParams().height = DisplayUtils.getStatusBarHeight(FeedbackActivity.this);
        ImageView backIcon = findViewById(R.id.back);
        backIcon.setColorFilter(Color.parseColor("#333333"));
        backIcon.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.select_problem).setOnClickListener(this);
        StringJson config = AppUtils.getConfig();
        TextView tvTitle = findViewById(R.id.title);
        tvTitle.setText(config.getMine_feedback());
        TextView tvSub1 = findViewById(R.id.tv_sub1);
        tvSub1.setText(config.getFeed_sub1());
        TextView tvSub2 = findViewById(R.id.tv_sub2);
        tvSub2.setText(config.getFeed_sub2());
        tvCount = findViewById(R.id.tv_count);
        // The 200 is display text only; this code does not cap how much can be typed.
        tvCount.setText("0/200");
        EditText etProblem = findViewById(R.id.et_problem);
        etProblem.setHint(config.getFeed_hint());
        etProblem.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.submit:
                submitFeedback();
                break;
            case R.id.select_problem:
                FeedBackDialog dialog = new FeedBackDialog(FeedbackActivity.this);
                // The activity is the dialog's callback, so the chosen type arrives in onReceived.
                dialog.setCallback(this);
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null) {
            // The count is the full text length, so typing "hello" shows "5/200".
            tvCount.setText(String.format("%s/200", s.toString().length()));
        } else {
            tvCount.setText("0/200");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onReceived(String data) {
        this.problemType = data;
        // The choice replaces the configured sub-text set in onCreate.
        TextView tvSelect = findViewById(R.id.tv_sub1);
        tvSelect.setText(data);
    }

    public final void submitFeedback() {
        EditText etProblem = findViewById(R.id.et_problem);
        String content = etProblem.getText().toString();
        // Text is checked before type. It is not trimmed, so text made only of spaces passes.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(AppUtils.getConfig().getFeed_tips1());
            return;
        }
        if (TextUtils.isEmpty(problemType)) {
            ToastUtils.showToast(AppUtils.getConfig().getFeed_title());
            return;
        }
        ApiRequests.submitFeedback(content, problemType, this, new ResultCallback() {
            @Override
            public void onSuccess(Object content) {
                ToastUtils.showToast(AppUtils.getConfig().getFeed_tips2());
                // The screen closes only on success; on error the form keeps its text so the user
                // can try again.
                finish();
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showToast(message);
            }
        });
    }
}
