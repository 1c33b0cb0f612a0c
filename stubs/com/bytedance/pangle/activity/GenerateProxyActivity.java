// Stand-in for the Pangle ad SDK's proxy activity (the app only tests activities against it).
package com.bytedance.pangle.activity;

import android.app.Activity;

/**
 * An ad network's own activity, in which it shows full-screen ads.
 */
public class GenerateProxyActivity extends Activity {
}
