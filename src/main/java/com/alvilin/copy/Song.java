/*
 * Application subclass that stores itself in a static field and then starts the app's helpers in
 * onCreate: video, preferences, conversion tracking, and an analytics pre-init keyed by AppKeys
 * and the channel name. getInstance returns null until onCreate has run.
 */
package com.alvilin.copy;

import android.app.Application;
import android.content.Context;

import app.device.ConversionTracker;
import app.device.DeviceInfo;
import app.device.PrefsStore;
import app.network.callback.AppKeys;

import com.app.port.WdVideo;
import com.umeng.commonsdk.UMConfigure;

public class Song extends Application {
    public static Song instance;

    public boolean isTestMode() {
        return false;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public static Song getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The field is set before any SDK call, so code triggered during those calls already sees
        // a non-null getInstance.
        instance = this;
        WdVideo.init(getApplicationContext());
        PrefsStore.initialize(getApplicationContext());
        ConversionTracker.getInstance().register(this);
        UMConfigure.preInit(getContext(), AppKeys.umengKey, DeviceInfo.getChannel().getName());
        ConversionTracker.getInstance().register(this);
    }

}
