package com.alvilin.copy.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service the main screen starts to keep the app's process alive; the system restarts
 * it if it is killed. Nothing binds to it.
 */
public class AppService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after a kill, possibly with a null
        // intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
