/*
 * Data holder pairing a package name with a display name. Both are plain strings with no default,
 * so both start null.
 */
package com.alvilin.copy.bean;

public class App {
    private String package_name;
    private String package_show_name;

    public String getPackage_name() {
        return package_name;
    }

    public String getPackage_show_name() {
        return package_show_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setPackage_show_name(String package_show_name) {
        this.package_show_name = package_show_name;
    }

}
