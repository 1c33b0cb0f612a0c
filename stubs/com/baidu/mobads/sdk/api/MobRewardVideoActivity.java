// Stand-in for the Baidu ad SDK's reward video activity (the app only tests activities against it).
package com.baidu.mobads.sdk.api;

import android.app.Activity;

/**
 * An ad network's own activity, in which it shows full-screen ads.
 */
public class MobRewardVideoActivity extends Activity {
}
