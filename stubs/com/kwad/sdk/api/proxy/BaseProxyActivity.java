// Stand-in for the Kuaishou ad SDK's proxy activity (the app only tests activities against it).
package com.kwad.sdk.api.proxy;

import android.app.Activity;

/**
 * An ad network's own activity, in which it shows full-screen ads.
 */
public class BaseProxyActivity extends Activity {
}
