/*
 * Plain data holder for a code string and an activity text string, set and read only through its
 * setters and getters.
 */
package com.alvilin.copy.bean;

public class Tips {

    private String code;
    private String activity_txt;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setActivity_txt(String activity_txt) {
        this.activity_txt = activity_txt;
    }

    public String getActivity_txt() {
        return activity_txt;
    }
}
