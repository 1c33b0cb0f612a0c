/*
 * Runs the launch sequence as a chain of callbacks, each step starting the next one: permission
 * check, service status check, analytics setup with OAID lookup, app config load, risk check, and
 * then the splash ad and account load running side by side. The ad finishing and the account load
 * succeeding each set one of two flags, and whichever completes second opens the next screen. A
 * failed config or account request shows a retry dialog that restarts only that step. The chain
 * must start from onCreate, because each step is reached only through the previous step's
 * callback.
 */
package com.alvilin.copy.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ad.manager.AdController;
import com.lib.core.ad.callback.SplashFinishListener;
import com.lib.core.ad.loader.LoadError;
import app.data.repo.ApiRequests;
import app.data.repo.UserSession;
import app.device.AppUtils;
import app.device.DeviceInfo;
import app.device.IconLoader;
import app.device.OaidProvider;
import app.device.RiskChecker;
import app.common.core.network.ServiceStatusChecker;
import app.network.callback.AppKeys;
import app.network.callback.ResultCallback;

import com.alvilin.copy.R;
import com.alvilin.copy.mobile.view.AdSplash;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * 启动页
 */
public class SplashActivity extends AppCompatActivity implements SplashFinishListener, OaidProvider.OaidCallback {
    //广告是否成功加载
    public boolean adReady;
    //账号初始化是否完成
    public boolean initDone;

    /**
     * 加载开屏页广告
     */
    public final void showAdSplash() {
        // The ad SDK must be initialised before the splash view asks it for an ad; the account
        // request is started right after, so the two run at the same time.
        AdController.initSdk(getApplicationContext());
        ((AdSplash) findViewById(R.id.splash_container)).loadAd(this, this);
        initAccount();
    }

    @Override
    public void onFinish(LoadError loadError) {
        // Set even when loadError reports a failure, so a missing ad never blocks leaving the
        // splash screen.
        adReady = true;
        //广告加载后，若账号已初始化完成，则跳转页面
        navigateWhenReady();
    }

    /**
     * 广告加载成功且账号初始化完成，则跳转至相应页面
     */
    public final void navigateWhenReady() {
        // Both flags are needed, and they can be set in either order, so this is called from both
        // the ad and the account callbacks; only the second call gets past this check.
        if (adReady && initDone) {
            Intent intent;
            //用户信息设置完成，则跳转至主页
            if (UserSession.getInstance().isWxBound()) {
                intent = new Intent(SplashActivity.this, MainActivity.class);
            } else {
                //跳转至登录
                intent = new Intent(SplashActivity.this, LoginActivity.class);
            }
            // finish removes the splash from the back stack, so pressing back on the next screen
            // does not return here.
            startActivity(intent);
            finish();
        }
    }

    /**
     * 初始化账号
     */
    public final void initAccount() {
        ApiRequests.loadUserInfo(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // initDone is only set on success; on failure it stays false, so navigation waits
                // until a retry succeeds.
                initDone = true;
                RiskChecker.startRiskTimer();
                navigateWhenReady();
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Clears the cached session before the retry dialog is shown; stage 1 makes the
                // dialog say login failed and makes dismissing it call initAccount again.
                UserSession.getInstance().clearSession();
                showInitErrorDialog(errorCode, msg, 1);
            }
        });
    }

    /**
     * 初始化APP配置
     */
    public final void initAppConfig() {
        ApiRequests.loadAppConfig(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                //风控检测
                onAppConfigLoaded();
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Stage 0 makes the dialog say initialisation failed and makes dismissing it call
                // initAppConfig again.
                showInitErrorDialog(errorCode, msg, 0);
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ((TextView) findViewById(R.id.version)).setText(String.format("v%s", DeviceInfo.getVersionName()));
        new IconLoader().loadIcon((ImageView) findViewById(R.id.cover_image), AppUtils.getConfig().getIcon_splash());
        new IconLoader().loadIcon((ImageView) findViewById(R.id.icon), AppUtils.getConfig().getIcon_icon());
        // Everything after the layout setup runs from this call, through the permission and
        // service checks.
        requestPermissions();
    }

    /**
     * 初始化友盟
     */
    public final void initUmeng() {
        // Registers analytics under the app key and the current channel name; the OAID fetch that
        // follows hands control to onResult.
        UMConfigure.init(this.getApplicationContext(), AppKeys.umengKey, DeviceInfo.getChannel().getName(), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        new OaidProvider().fetchOaid(this.getApplicationContext(), this);
    }

    /**
     * 获取Oaid
     */
    @Override
    public void onResult(String oaid) {
        // Skips the config load if the activity is already closing by the time the OAID arrives.
        if (isFinishing()) return;
        // Posting to the UI thread means the config request and its dialogs start on the main
        // thread, whatever thread delivers the OAID.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //初始化APP配置
                initAppConfig();
            }
        });
    }

    /**
     * 申请权限
     */
    public final void requestPermissions() {
        //权限数组
        String[] requests = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
        // When every permission is already held, the system prompt is skipped and the flow goes
        // straight on.
        if (hasPermissions(requests)) {
            checkServiceStatus();
        } else {
            ActivityCompat.requestPermissions(SplashActivity.this, requests, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Goes on whether or not anything was granted, and whatever the request code, so a refused
        // permission does not stop launch.
        checkServiceStatus();
    }

    public final void checkServiceStatus() {
        new ServiceStatusChecker(new ServiceStatusChecker.StatusCallback() {
            @Override
            public void onStatus(boolean success) {
                // onStatus is wrapped in runOnUiThread before touching views, because the dialog
                // and the later steps need the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            //初始化友盟
                            initUmeng();
                        } else {
                            // The dialog cannot be cancelled, so exiting is the only way out; it
                            // finishes the activity and then kills the whole process.
                            AlertDialog dialog = new AlertDialog.Builder(SplashActivity.this).setTitle("提示").setMessage("APP暂时无法提供服务！").setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            }).setNegativeButton(null, null).create();
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 判断权限
     */
    public final boolean hasPermissions(String[] permissions) {
        // Runtime checks only apply from API 23 up; on older devices, and for an empty array, this
        // returns true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * APP配置加载完成
     */
    public final void onAppConfigLoaded() {
        // Both outcomes lead to the ad, so the risk result never stops or changes the launch path.
        RiskChecker.checkRiskAsync(new ResultCallback<Pair<Boolean, String>>() {
            @Override
            public void onSuccess(Pair<Boolean, String> result) {
                //加载广告
                showAdSplash();
            }

            @Override
            public void onError(int errorCode, String msg) {
                //加载广告
                showAdSplash();
            }
        });
    }

    public final void showInitErrorDialog(int errorCode, String msg, int stage) {
        if (isFinishing()) return;
        // A message reads like "初始化失败，code：500，error：timeout" for stage 0, and starts with "登录"
        // for any other stage.
        Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(this).setTitle("失败").setMessage((stage == 0 ? "初始化" : "登录") + "失败，code：" + errorCode + "，error：" + msg).setPositiveButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeButton(null, null).create();
        // Because the dialog cannot be cancelled, the only way to dismiss it is the retry button,
        // which leads to the dismiss listener below.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Repeats only the step that failed: stage 0 reloads the config, and any other
                // stage reloads the account.
                if (stage == 0) {
                    initAppConfig();
                } else {
                    initAccount();
                }
            }
        });
        dialog.show();
    }
}
