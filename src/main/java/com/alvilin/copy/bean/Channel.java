/*
 * Holds a channel name that defaults to xktest until setName replaces it.
 */
package com.alvilin.copy.bean;

public class Channel {
    private String name = "xktest";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
