// Stand-in for the TopOn (AnyThink) ad SDK: start-up settings and the placement filters.
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the SDK settings and the filters in static state. The ad classes ask checkLoad whether a
 * load fills, and post their callbacks on the main thread.
 */
public class ATSDK {

    public static Context context;
    public static String appId;
    public static String appKey;
    public static String channel;
    public static String bundleName;
    public static boolean networkLogDebug;
    public static boolean adLogoVisible = true;
    public static boolean started;
    public static final Map<String, IATAdFilter> adFilters = new HashMap<>();
    public static final Map<String, List<String>> filterNetworkFirmIds = new HashMap<>();
    public static final Map<String, List<String>> filterAdSourceIds = new HashMap<>();

    public static void setATAdFilter(String[] placementIds, IATAdFilter filter) {
        for (String placementId : placementIds) {
            adFilters.put(placementId, filter);
        }
    }

    public static void setBundleName(String name) {
        bundleName = name;
    }

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static void setAdLogoVisible(boolean visible) {
        adLogoVisible = visible;
    }

    public static void init(Context ctx, String id, String key) {
        context = ctx.getApplicationContext();
        appId = id;
        appKey = key;
    }

    public static void setChannel(String name) {
        channel = name;
    }

    public static void start() {
        started = true;
    }

    public static void setFilterNetworkFirmIdList(String placementId, List<String> firmIds) {
        filterNetworkFirmIds.put(placementId, new ArrayList<>(firmIds));
    }

    public static void setFilterAdSourceIdList(String placementId, List<String> adSourceIds) {
        filterAdSourceIds.put(placementId, new ArrayList<>(adSourceIds));
    }

    /**
     * The error a load of this ad source ends with, or null when it fills: it fails when its
     * network firm or ad source is in the placement's filter lists, or the placement's ad filter
     * drops it.
     */
    public static AdError checkLoad(ATAdInfo info) {
        String placementId = info.getTopOnPlacementId();
        List<String> firmIds = filterNetworkFirmIds.get(placementId);
        List<String> sourceIds = filterAdSourceIds.get(placementId);
        IATAdFilter filter = adFilters.get(placementId);
        if ((firmIds != null && firmIds.contains(String.valueOf(info.getNetworkFirmId())))
                || (sourceIds != null && sourceIds.contains(info.getAdsourceId()))
                || (filter != null && filter.isAdFilter(info, null))) {
            return new AdError("4001", "", "No fill, the ad source is filtered");
        }
        return null;
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
