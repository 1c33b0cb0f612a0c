package com.lib.core.ad.loader;

/**
 * How the splash ad flow ended, e.g. "time out", "dismiss" or the SDK's error text.
 */
public class LoadError {
    /**
     * Final with no setter, so one instance can be handed to several listeners unchanged.
     */
    private final String message;

    public LoadError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
