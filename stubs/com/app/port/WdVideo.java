// Stand-in for the signing library com.app.port.WdVideo: its own signing constants, not the real ones.
package com.app.port;

import android.content.Context;

/**
 * Where the request signature is cut from its 32-character md5, which slice of the sorted keys the
 * inner signature covers, and the suffix it appends. Every request has at least five keys
 * (app_version, sys_version, soft_id, timestamp, once_code), so the slice always fits.
 */
public class WdVideo {

    public static Context context;
    public static String token;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static void setToken(String userToken) {
        token = userToken;
    }

    /** Start of the signature: the whole md5, or its middle half for the inner variant. */
    public static int h(boolean inner) {
        return inner ? 8 : 0;
    }

    /** Length of the signature. */
    public static int i(boolean inner) {
        return inner ? 16 : 32;
    }

    /** First sorted key the inner signature covers. */
    public static int g() {
        return 1;
    }

    /** End (exclusive) of the sorted keys the inner signature covers. */
    public static int s() {
        return 4;
    }

    /** Appended to the inner query string. */
    public static String c() {
        return "&key=local_sign";
    }
}
