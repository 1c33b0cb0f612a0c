// Stand-in for the Tencent GDT ad SDK's ad activity (the app only tests activities against it).
package com.qq.e.ads;

import android.app.Activity;

/**
 * An ad network's own activity, in which it shows full-screen ads.
 */
public class ADActivity extends Activity {
}
