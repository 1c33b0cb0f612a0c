// Stand-in for the TopOn (AnyThink) ad SDK: the material of a native fill.
package com.anythink.core.api;

/**
 * Passed to ATNativeAdCustomRender.
 */
public class ATNativeAdInfo {
}
