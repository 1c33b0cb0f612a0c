// Stand-in for the TopOn (AnyThink) ad SDK: extra info on a splash dismiss (none here).
package com.anythink.splashad.api;

/**
 * Passed to ATSplashAdListener.onAdDismiss.
 */
public class ATSplashAdExtraInfo {
}
