// Stand-in for the TopOn (AnyThink) ad SDK: the app's ad filter.
package com.anythink.core.api;

/**
 * Asked before an ad fills; true drops the ad.
 */
public interface IATAdFilter {
    boolean isAdFilter(ATAdInfo atAdInfo, IATThirdPartyMaterial material);
}
