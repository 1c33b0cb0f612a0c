/*
 * Groups two flags, is_bind and is_change, with a UserInfo object in change_data; the flags are
 * kept as raw strings and nothing here interprets them.
 */
package com.alvilin.copy.bean;

public class WXBind {
    private String is_bind;
    private UserInfo change_data;
    private String is_change;

    public String getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(String is_bind) {
        this.is_bind = is_bind;
    }

    public UserInfo getChange_data() {
        return change_data;
    }

    public void setChange_data(UserInfo change_data) {
        this.change_data = change_data;
    }

    public String getIs_change() {
        return is_change;
    }

    public void setIs_change(String is_change) {
        this.is_change = is_change;
    }
}
