package com.alvilin.copy.bean;

/**
 * A nearby Wi-Fi or Bluetooth device: its name and MAC address.
 */
public class MacData {
    /**
     * Read-only: the class itself never sets name or mac.
     */
    private String name;
    private String mac;

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }
}
