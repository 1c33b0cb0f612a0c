// Stand-in for the Umeng analytics SDK: UMConfigure (start-up settings).
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Records the pre-init and init settings in static fields.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static Context context;
    public static String appKey;
    public static String channel;
    public static int deviceType;
    public static String pushSecret;
    public static boolean preInited;
    public static boolean inited;

    public static void preInit(Context ctx, String key, String channelName) {
        context = ctx;
        appKey = key;
        channel = channelName;
        preInited = true;
    }

    /**
     * Only stores the arguments; Umeng's real init also starts the SDK.
     */
    public static void init(Context ctx, String key, String channelName, int type, String secret) {
        context = ctx;
        appKey = key;
        channel = channelName;
        deviceType = type;
        pushSecret = secret;
        inited = true;
    }
}
