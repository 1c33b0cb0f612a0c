/*
 * Shows an update offer built from a JSON string passed in the "update" intent extra, and changes
 * one action button between download, install and open. Each tap reports a click event, then
 * launches the app if the installed version name matches exactly, installs a downloaded APK that
 * is still valid, or starts a download that updates the button with a percentage and installs the
 * file when done. A forced update hides the close button, ignores back presses and taps outside,
 * so the user cannot leave. The button text is refreshed on resume unless a download is running,
 * so it reflects what happened in the installer.
 */
package com.alvilin.copy.ui.activity;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.data.repo.ApiRequests;
import app.device.AppUtils;
import app.device.ToastUtils;
import app.network.callback.DownloadCallback;
import app.network.client.AppUpdater;
import app.network.client.DownloadRequest;
import app.network.client.FileDownloader;

import com.google.gson.Gson;
import com.alvilin.copy.R;
import com.alvilin.copy.bean.StringJson;
import com.alvilin.copy.bean.Update;

import java.io.File;
import java.util.Locale;

/**
 * 版本更新
 */
public class UpdateActivity extends BaseActivity implements View.OnClickListener {
    public TextView actionButton;
    public ProgressBar progressBar;
    /**
     * downloading is set when a download starts and cleared when it finishes or fails; while it is
     * set, onResume leaves the percentage label alone.
     */
    public boolean downloading, forceUpdate;
    public String downloadUrl;
    public String packageName;
    public String versionName;
    public static String updateButtonText = "";
    public static String installText = "";
    public static String openText = "";
    public static String errorText = "";

    static {
        // Runs once, when the class is loaded, so these labels keep the config values read at that
        // time for every instance.
        StringJson json = AppUtils.getConfig();
        updateButtonText = json.getUpdate_btn();
        installText = json.getUpdate_status_install();
        openText = json.getUpdate_status_open();
        errorText = json.getUpdate_status_error();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        ((TextView) findViewById(R.id.update_title)).setText(AppUtils.getConfig().getNew_version());//新版本
        actionButton = findViewById(R.id.update_btn);
        actionButton.setText(updateButtonText);
        String json = getIntent().getStringExtra("update");
        // With no payload there is nothing to show, so the screen closes at once.
        if (TextUtils.isEmpty(json)) {
            finish();
            return;
        }
        // Any failure while parsing the JSON or binding views closes the screen instead of showing
        // a half-filled dialog.
        try {
            Update update = new Gson().fromJson(json, Update.class);
            findViewById(R.id.update_close).setOnClickListener(this);
            findViewById(R.id.update_btn).setOnClickListener(this);
            progressBar = findViewById(R.id.update_progress);
            if (!TextUtils.isEmpty(update.getUpdate_log())) {//更新日志
                ((TextView) findViewById(R.id.update_content)).setText(update.getUpdate_log().contains("<br>") ? Html.fromHtml(update.getUpdate_log()) : update.getUpdate_log());
            }
            downloadUrl = update.getDown_url();//下载链接
            packageName = update.getPackageName();
            versionName = update.getVersion();
            forceUpdate = update.isCompelUpdate();//是否强制更新
            // Touching outside closes the dialog only when the update is not forced.
            setFinishOnTouchOutside(!forceUpdate);
            if (!forceUpdate) {
                findViewById(R.id.update_close).setVisibility(View.VISIBLE);//显示关闭按钮
            }
            refreshButton();
        } catch (Throwable ignored) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!downloading) {
            refreshButton();
        }
    }


    public final void refreshButton() {
        // A full bar is the idle state; the bar only shows partial progress while a download is
        // running.
        progressBar.setProgress(100);
        if (isInstalled()) {
            actionButton.setText(openText);
        } else {
            // Checked only when the matching version is not installed; a non-null file means a
            // download for this package, URL and version is already on disk.
            File apk = AppUpdater.getInstance().getValidApkFile(getApplicationContext(), packageName, downloadUrl, versionName);
            if (apk != null) {
                actionButton.setText(installText);
            } else {
                actionButton.setText(updateButtonText);
            }
        }

    }

    public final void onUpdateClick() {
        // The click is reported before any branch, so every tap is counted, including taps that
        // open the app or hit a missing URL.
        ApiRequests.reportSilently(AppUtils.getConfig().getUpdate_event_click());
        if (isInstalled()) {
            actionButton.setText(openText);
            AppUpdater.getInstance().launchApp(getApplicationContext(), packageName);
            return;
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            actionButton.setText(errorText);
            return;
        }
        File apk = AppUpdater.getInstance().getValidApkFile(getApplicationContext(), packageName, downloadUrl, versionName);
        if (apk != null) {
            actionButton.setText(installText);
            AppUpdater.getInstance().installApk(getApplicationContext(), apk);
        } else {
            downloading = true;
            Uri uri = Uri.parse(downloadUrl);
            String host = uri.getScheme() + "://" + uri.getEncodedAuthority();
            String path = uri.getPath() + (uri.getQuery() == null ? "" : "?" + uri.getQuery());
            // Callbacks are delivered on the main thread, so the handlers below change views
            // directly.
            DownloadRequest request = new DownloadRequest.Builder(host, path, AppUpdater.getInstance().getDownloadDir(getApplicationContext(), downloadUrl)).setCallbackOnMainThread(true).build();
            FileDownloader.getInstance().download(request, new DownloadCallback() {
                @Override
                public void onProgress(int progress, long current, long total) {
                    // A progress of 45 is shown as "45%".
                    actionButton.setText(String.format(Locale.CHINA, "%d%%", progress));
                    downloading = true;
                    progressBar.setProgress(progress);
                }

                @Override
                public void onDownloaded(File file) {
                    actionButton.setText(installText);
                    progressBar.setProgress(100);
                    downloading = false;
                    AppUpdater.getInstance().installApk(getApplicationContext(), file);
                }

                @Override
                public void onFailed(String msg) {
                    progressBar.setProgress(100);
                    downloading = false;
                    actionButton.setText(updateButtonText);
                    ToastUtils.showToast(msg);
                }
            });
        }
    }

    public final boolean isInstalled() {
        PackageInfo packageInfo = AppUpdater.getInstance().getInstalledPackageInfo(getApplicationContext(), packageName);
        // If the package is not installed, this returns false; otherwise the version names must
        // match exactly as strings.
        return packageInfo != null && packageInfo.versionName.equals(versionName);
    }

    @Override
    public void onBackPressed() {
        // A forced update ignores back presses entirely; otherwise the cancel event is reported
        // before the normal back handling closes the screen.
        if (forceUpdate) {
            return;
        } else {
            ApiRequests.reportSilently(AppUtils.getConfig().getUpdate_event_cancel());
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_close:
                finish();
                break;
            case R.id.update_btn:
                onUpdateClick();
                break;
            default:
                break;
        }
    }
}
