/*
 * Holds two plain strings, key and qq, each with a getter and setter; both start null.
 */
package com.alvilin.copy.bean;

public class Service {
    private String key;
    private String qq;

    public String getKey() {
        return key;
    }

    public String getQq() {
        return qq;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

}
