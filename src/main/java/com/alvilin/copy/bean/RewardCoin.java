/*
 * Holds reward-related settings and balances as strings and string lists. getAd_wait_time is the
 * only getter with logic: it substitutes "60" for a null or empty value. Every other getter
 * returns its field as is, so the strings and lists may be null.
 */
package com.alvilin.copy.bean;

import android.text.TextUtils;

import java.util.List;

public class RewardCoin {
    private String ad_wait_time;
    private String click_verify;
    private String contrast_status;
    private String contrast_txt;
    /**
     * The lists are null until set, and the getters return the same list object that was stored.
     */
    private List<String> filter_ad;
    private List<String> filter_insert_ad;
    /**
     * Balances are kept as text exactly as given, such as "1.50", so this class does no rounding
     * or arithmetic on them.
     */
    private String my_coin;
    private String my_money;
    private List<String> play_ad_type;
    private String prompt_txt;
    private String reward_coin;
    private String show_video_ad;
    private String subsidy_coin_money;
    private String subsidy_coin_user;
    private String suspend_txt;

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either gives "60". A blank such as "
     * " is not empty and comes back unchanged, and the result is still a string that callers must
     * parse.
     */
    public String getAd_wait_time() {
        return TextUtils.isEmpty(ad_wait_time)?"60":ad_wait_time;
    }

    public String getClick_verify() {
        return click_verify;
    }

    public String getContrast_status() {
        return contrast_status;
    }

    public String getContrast_txt() {
        return contrast_txt;
    }

    public List<String> getFilter_ad() {
        return filter_ad;
    }

    public List<String> getFilter_insert_ad() {
        return filter_insert_ad;
    }

    public String getMy_coin() {
        return my_coin;
    }

    public String getMy_money() {
        return my_money;
    }

    public List<String> getPlay_ad_type() {
        return play_ad_type;
    }

    public String getPrompt_txt() {
        return prompt_txt;
    }

    public String getReward_coin() {
        return reward_coin;
    }

    public String getShow_video_ad() {
        return show_video_ad;
    }

    public String getSubsidy_coin_money() {
        return subsidy_coin_money;
    }

    public String getSubsidy_coin_user() {
        return subsidy_coin_user;
    }

    public String getSuspend_txt() {
        return suspend_txt;
    }

    /**
     * Stores the raw value, so setting "" is accepted and getAd_wait_time will then report "60".
     */
    public void setAd_wait_time(String ad_wait_time) {
        this.ad_wait_time = ad_wait_time;
    }

    public void setClick_verify(String click_verify) {
        this.click_verify = click_verify;
    }

    public void setContrast_status(String contrast_status) {
        this.contrast_status = contrast_status;
    }

    public void setContrast_txt(String contrast_txt) {
        this.contrast_txt = contrast_txt;
    }

    public void setFilter_ad(List<String> filter_ad) {
        this.filter_ad = filter_ad;
    }

    public void setFilter_insert_ad(List<String> filter_insert_ad) {
        this.filter_insert_ad = filter_insert_ad;
    }

    public void setMy_coin(String my_coin) {
        this.my_coin = my_coin;
    }

    public void setMy_money(String my_money) {
        this.my_money = my_money;
    }

    public void setPlay_ad_type(List<String> play_ad_type) {
        this.play_ad_type = play_ad_type;
    }

    public void setPrompt_txt(String prompt_txt) {
        this.prompt_txt = prompt_txt;
    }

    public void setReward_coin(String reward_coin) {
        this.reward_coin = reward_coin;
    }

    public void setShow_video_ad(String show_video_ad) {
        this.show_video_ad = show_video_ad;
    }

    public void setSubsidy_coin_money(String subsidy_coin_money) {
        this.subsidy_coin_money = subsidy_coin_money;
    }

    public void setSubsidy_coin_user(String subsidy_coin_user) {
        this.subsidy_coin_user = subsidy_coin_user;
    }

    public void setSuspend_txt(String suspend_txt) {
        this.suspend_txt = suspend_txt;
    }

}
