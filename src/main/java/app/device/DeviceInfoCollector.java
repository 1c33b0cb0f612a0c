package app.device;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;

import app.data.repo.ApiRequests;

/**
 * Keeps the device values current while an activity runs, and reports loaded ads.
 */
public class DeviceInfoCollector {
    private BroadcastReceiver wifiReceiver;

    /**
     * Tells the server that an ad of this placement has been loaded into the cache.
     */
    public void reportAdCache(String placementId) {
        ApiRequests.reportSilently("ad_cache_" + placementId);
    }

    /**
     * Refreshes the Wi-Fi BSSID now and whenever the Wi-Fi state or connection changes, until
     * unregisterWifiReceiver.
     */
    public void collectDeviceInfo(Activity activity) {
        // The value is read once now, so it is current even before the first broadcast.
        DeviceInfo.refreshWifiBssid();
        wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DeviceInfo.refreshWifiBssid();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The not-exported flag exists from Android 13. Earlier versions take the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(wifiReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(wifiReceiver, filter);
        }
    }

    public void unregisterWifiReceiver(Activity activity) {
        // A second call, or one without a registered receiver, does nothing. The activity must be
        // the one that registered.
        if (wifiReceiver != null) {
            activity.unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
    }
}
