// Stand-in for the TopOn (AnyThink) ad SDK: the network's ad material (the stand-in has none).
package com.anythink.core.api;

/**
 * The creative a network offers; only passed to IATAdFilter.
 */
public interface IATThirdPartyMaterial {
}
