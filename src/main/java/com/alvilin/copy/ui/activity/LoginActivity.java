/*
 * Login screen: the login button starts WxLoginManager with the app id and secret from the
 * session's WxInfo. The activity is its ResultCallback, so onSuccess receives a code string that
 * is sent to ApiRequests.bindWeixin. When the bind succeeds, processBind applies any changed user
 * data, MainActivity opens and this screen finishes. A failure at either step only shows a toast.
 */
package com.alvilin.copy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.callback.ResultCallback;
import app.data.repo.ApiRequests;
import app.data.repo.UserSession;
import app.device.AppUtils;
import app.device.DeviceInfo;
import app.device.IconLoader;
import app.device.ToastUtils;
import app.device.WxLoginManager;

import com.alvilin.copy.R;
import com.alvilin.copy.bean.WXBind;
import com.alvilin.copy.bean.WxInfo;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ResultCallback {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        TextView title = findViewById(R.id.tv_title);
        title.setText(AppUtils.getConfig().getLogin_title());
        TextView version = findViewById(R.id.version);
        version.setText(String.format("v%s", DeviceInfo.getVersionName()));
        IconLoader iconLoader = new IconLoader();
        ImageView icon = findViewById(R.id.icon);
        iconLoader.loadIcon(icon, AppUtils.getConfig().getIcon_icon());
        findViewById(R.id.login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without WxInfo in the session, a configured error toast is shown and no login starts.
        WxInfo wxInfo = UserSession.getInstance().getWxInfo();
        if (wxInfo != null) {
            WxLoginManager.getInstance().login(LoginActivity.this, wxInfo.getAppid(), wxInfo.getAppsecret(), this);
        } else {
            ToastUtils.showToast(AppUtils.getConfig().getWx_error8());
        }
    }

    @Override
    public void onSuccess(Object content) {
        // A result that arrives after the screen began finishing is dropped, and no bind request
        // is sent.
        if (isFinishing())
            return;
        String code = (String) content;
        ApiRequests.bindWeixin(code, this, "1", new ResultCallback() {
            @Override
            public void onSuccess(Object content) {
                // processBind runs before navigation, and MainActivity opens even when processBind
                // shows its tips toast.
                processBind(content);
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showToast(message);
            }
        });
    }

    @Override
    public void onError(int code, String message) {
        ToastUtils.showToast(message);
    }

    public final void processBind(Object content) {
        WXBind info = (WXBind) content;
        if (info == null) {
            ToastUtils.showToast(AppUtils.getConfig().getWx_tips1());
        } else {
            // Any is_bind other than "2", null included, shows the tips toast; processing still
            // continues below.
            if (!"2".equals(info.getIs_bind())) {
                ToastUtils.showToast(AppUtils.getConfig().getWx_tips1());
            }
            // Session user info is replaced only when is_change is "1" and the change data has a
            // non-empty userid.
            if ("1".equals(info.getIs_change()) && info.getChange_data() != null
                    && !TextUtils.isEmpty(info.getChange_data().getUserid())) {
                UserSession.getInstance().applyUserInfo(info.getChange_data());
            }
        }
    }
}
