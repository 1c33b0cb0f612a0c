package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.network.callback.ResultCallback;

import com.alvilin.copy.Song;
import com.alvilin.copy.bean.App;
import com.alvilin.copy.bean.Channel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Values read from the device and the app's own package, through the application context.
 */
public class DeviceInfo {
    private static final String KEY_UNIQUE_ID = "unique_id";
    static final String KEY_OAID = "oaid";
    private static Channel channel;
    private static volatile String wifiBssid;

    private static Context context() {
        return Song.getInstance().getApplicationContext();
    }

    /**
     * The value of a manifest meta-data entry of the application; null when it is absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || metaData.get(key) == null) {
                return null;
            }
            // Meta-data values can be numbers or booleans. String.valueOf turns them into text, so
            // an integer 5 gives "5".
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Named by the manifest meta-data "channel"; without it the Channel keeps its own default
     * name.
     */
    public static synchronized Channel getChannel() {
        if (channel == null) {
            channel = new Channel();
            String name = getMetaData(context(), "channel");
            if (!TextUtils.isEmpty(name)) {
                channel.setName(name);
            }
        }
        return channel;
    }

    public static String getPackageId() {
        return context().getPackageName();
    }

    /**
     * The same package name as getPackageId().
     */
    public static String getPackageName() {
        return getPackageId();
    }

    public static String getAppName() {
        Context context = context();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * A random UUID made on first use and kept in PrefsStore, so it stays the same for this
     * installation.
     */
    public static synchronized String getUniqueId() {
        String id = PrefsStore.getString(KEY_UNIQUE_ID);
        // The id is kept in preferences, so clearing app data gives a new id.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PrefsStore.putString(KEY_UNIQUE_ID, id);
        }
        return id;
    }

    /**
     * The same installation id as getUniqueId().
     */
    public static String getDeviceId() {
        return getUniqueId();
    }

    private static PackageInfo getPackageInfo() {
        Context context = context();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package always exists, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    /**
     * The BSSID of the connected Wi-Fi, read on first use and again by refreshWifiBssid(); ""
     * when there is none.
     */
    public static String getWifiBssid() {
        // "" marks a completed read that found no Wi-Fi. Only null, before the first read,
        // triggers a refresh.
        if (wifiBssid == null) {
            refreshWifiBssid();
        }
        return wifiBssid;
    }

    static void refreshWifiBssid() {
        String bssid = null;
        WifiManager manager = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        if (manager != null) {
            try {
                WifiInfo info = manager.getConnectionInfo();
                if (info != null) {
                    bssid = info.getBSSID();
                }
            } catch (SecurityException e) {
                // no Wi-Fi state permission: unavailable
            }
        }
        // Null becomes "", so callers never get null and a missing BSSID is not read again on
        // every call.
        wifiBssid = bssid == null ? "" : bssid;
    }

    /**
     * An id is valid when it is not empty. With strict, an id made only of zeros and dashes
     * ("00000000-0000-0000-0000-000000000000", what a device gives when ad tracking is off) is
     * not valid either.
     */
    public static boolean isValidIdStrict(String id, boolean strict) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // Dropping every "0" and "-" leaves nothing for an all-zero id. For example, "0000-00"
        // gives "" and is invalid, while "a0-0" leaves "a" and is valid.
        return !strict || !id.replace("0", "").replace("-", "").isEmpty();
    }

    /**
     * The OAID that OaidProvider fetched and stored; "" before that.
     */
    public static String getOaid() {
        return PrefsStore.getString(KEY_OAID);
    }

    /**
     * Lists the installed packages on a background thread and answers on the main thread with a
     * List of App (package name and label).
     */
    public static void loadAppsAsync(final ResultCallback<List<App>> callback) {
        final Context context = context();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                PackageManager pm = context.getPackageManager();
                final List<App> apps = new ArrayList<>();
                for (PackageInfo info : pm.getInstalledPackages(0)) {
                    App app = new App();
                    app.setPackage_name(info.packageName);
                    // A package without application info uses its package name as its label.
                    app.setPackage_show_name(info.applicationInfo == null ? info.packageName
                            : info.applicationInfo.loadLabel(pm).toString());
                    apps.add(app);
                }
                // The list is built off the main thread, and the callback always gets it on the
                // main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(apps);
                    }
                });
            }
        }).start();
    }
}
