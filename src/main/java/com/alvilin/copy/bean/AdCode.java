/*
 * Data holder for one ad code string; CodeConfig keeps lists of these per ad type.
 */
package com.alvilin.copy.bean;

public class AdCode {
    private String ad_code;

    public String getAd_code() {
        return ad_code;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

}
