// Stand-in for the TopOn (AnyThink) ad SDK: the load state of a placement.
package com.anythink.core.api;

/**
 * Whether a load is in flight and whether a loaded ad waits to be shown.
 */
public class ATAdStatusInfo {

    private final boolean loading;
    private final boolean ready;

    public ATAdStatusInfo(boolean loading, boolean ready) {
        this.loading = loading;
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isLoading() {
        return loading;
    }
}
