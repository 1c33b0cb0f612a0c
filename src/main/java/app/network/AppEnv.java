package app.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alvilin.copy.Song;

/**
 * Server addresses of the app, read once from the application's manifest meta-data
 * ("api_base_url" and "report_url").
 */
public class AppEnv {
    private static AppEnv instance;

    private final String baseUrl;
    private final String reportUrl;

    /**
     * The app's own package must exist, so a lookup failure is rethrown unchecked instead of being
     * ignored.
     */
    private AppEnv() {
        Context context = Song.getInstance();
        Bundle metaData;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // A key missing from the meta-data leaves its URL null.
        baseUrl = metaData.getString("api_base_url");
        reportUrl = metaData.getString("report_url");
    }

    /**
     * Synchronized so that concurrent first calls read the manifest only once.
     */
    public static synchronized AppEnv getInstance() {
        if (instance == null) {
            instance = new AppEnv();
        }
        return instance;
    }

    /**
     * Base URL of the API, ending with "/".
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Base URL the ad events are reported to, ending with "/".
     */
    public String getReportUrl() {
        return reportUrl;
    }
}
