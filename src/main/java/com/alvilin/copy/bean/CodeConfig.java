/*
 * Groups ad code lists by ad type: banner, insert, reward, splash and stream. A list that was
 * never set stays null rather than empty. Each getter returns the stored list itself, so changes
 * made through it affect this object.
 */
package com.alvilin.copy.bean;

import java.util.List;

public class CodeConfig {
    private List<AdCode> ad_banner;
    private List<AdCode> ad_insert;
    private List<AdCode> ad_reward;
    private List<AdCode> ad_splash;
    private List<AdCode> ad_stream;

    public List<AdCode> getAd_banner() {
        return ad_banner;
    }

    public List<AdCode> getAd_insert() {
        return ad_insert;
    }

    public List<AdCode> getAd_reward() {
        return ad_reward;
    }

    public List<AdCode> getAd_splash() {
        return ad_splash;
    }

    public List<AdCode> getAd_stream() {
        return ad_stream;
    }

    public void setAd_banner(List<AdCode> ad_banner) {
        this.ad_banner = ad_banner;
    }

    public void setAd_insert(List<AdCode> ad_insert) {
        this.ad_insert = ad_insert;
    }

    public void setAd_reward(List<AdCode> ad_reward) {
        this.ad_reward = ad_reward;
    }

    public void setAd_splash(List<AdCode> ad_splash) {
        this.ad_splash = ad_splash;
    }

    public void setAd_stream(List<AdCode> ad_stream) {
        this.ad_stream = ad_stream;
    }

}
