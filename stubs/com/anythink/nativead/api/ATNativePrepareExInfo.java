// Stand-in for the TopOn (AnyThink) ad SDK: extra views for NativeAd.prepare (none here).
package com.anythink.nativead.api;

/**
 * Passed to NativeAd.prepare.
 */
public class ATNativePrepareExInfo {
}
