/*
 * Holds update information as plain fields: a version string, a forced-update flag kept as an int,
 * a download address, update log text and a target package name. isCompelUpdate turns the int into
 * a boolean, and getPackageName resolves the target package, falling back to the device's own
 * package when the field is blank.
 */
package com.alvilin.copy.bean;

import android.text.TextUtils;

import app.device.DeviceInfo;

public class Update {
    private String version;
    private int compel_update;
    private String down_url;
    private String update_log;
    private String to_package_name;

    public String getDown_url() {
        return down_url;
    }

    public String getUpdate_log() {
        return update_log;
    }

    public void setUpdate_log(String update_log) {
        this.update_log = update_log;
    }

    public int getCompel_update() {
        return compel_update;
    }

    /**
     * Any positive value means forced; for example 1 gives true, while 0 or -1 give false, and an
     * unset field reads as 0.
     */
    public boolean isCompelUpdate() {
        return getCompel_update() > 0;
    }

    public void setCompel_update(int compel_update) {
        this.compel_update = compel_update;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public void setTo_package_name(String to_package_name) {
        this.to_package_name = to_package_name;
    }

    public String getTo_package_name() {
        return to_package_name;
    }

    /**
     * When to_package_name is null or empty, this falls back to DeviceInfo.getPackageName(), so
     * callers never see the blank field from here.
     */
    public String getPackageName() {
        String packageName = getTo_package_name();
        return !TextUtils.isEmpty(packageName) ? packageName : DeviceInfo.getPackageName();
    }
}
