/*
 * Holds one Question with its answers, conversion tips, ad filter and ad type lists, and several
 * counts, times and reward amounts. Most numeric settings are kept as strings, so callers must
 * parse them and handle null or non-numeric text. suspend_countdown is the only field stored as a
 * number.
 */
package com.alvilin.copy.bean;

import java.util.List;

public class IndexConfig {


    /**
     * Unlike RewardCoin.getAd_wait_time, the getter here applies no default and returns null when
     * unset.
     */
    private String ad_wait_time;
    private Question checkpoint;
    private Tips conversion_tips;
    /**
     * Both counts are strings. Before comparing with an int, parse them: Integer.parseInt("3")
     * gives 3, while null throws NumberFormatException.
     */
    private String correct_all_num;
    private String correct_continuity_num;
    /**
     * The two filter lists are separate and each is null until set; neither defaults to an empty
     * list.
     */
    private List<String> filter_ad;
    private List<String> filter_insert_ad;
    private String open_ad_type;
    /**
     * play_ad_type is a list, while open_ad_type is a single string.
     */
    private List<String> play_ad_type;
    private String reward_video_coin;
    private String reward_video_money;
    private String show_video_ad;
    /**
     * A primitive long, so it reads 0 when unset and 0 cannot be told apart from a missing value.
     */
    private long suspend_countdown;
    private String tips_countdown_time;
    private String video_coin_amount;//视频金币提现多少金币
    private String video_money_amount;//视频金币提现多少金钱

    public String getAd_wait_time() {
        return ad_wait_time;
    }

    public Question getCheckpoint() {
        return checkpoint;
    }

    public Tips getConversion_tips() {
        return conversion_tips;
    }

    public String getCorrect_all_num() {
        return correct_all_num;
    }

    public String getCorrect_continuity_num() {
        return correct_continuity_num;
    }

    public List<String> getFilter_ad() {
        return filter_ad;
    }

    public List<String> getFilter_insert_ad() {
        return filter_insert_ad;
    }

    public String getOpen_ad_type() {
        return open_ad_type;
    }

    public List<String> getPlay_ad_type() {
        return play_ad_type;
    }

    public String getReward_video_coin() {
        return reward_video_coin;
    }

    public String getReward_video_money() {
        return reward_video_money;
    }

    public String getShow_video_ad() {
        return show_video_ad;
    }

    public long getSuspend_countdown() {
        return suspend_countdown;
    }

    public String getTips_countdown_time() {
        return tips_countdown_time;
    }

    public String getVideo_coin_amount() {
        return video_coin_amount;
    }

    public String getVideo_money_amount() {
        return video_money_amount;
    }

    public void setAd_wait_time(String ad_wait_time) {
        this.ad_wait_time = ad_wait_time;
    }

    public void setCheckpoint(Question checkpoint) {
        this.checkpoint = checkpoint;
    }

    public void setConversion_tips(Tips conversion_tips) {
        this.conversion_tips = conversion_tips;
    }

    public void setCorrect_all_num(String correct_all_num) {
        this.correct_all_num = correct_all_num;
    }

    public void setCorrect_continuity_num(String correct_continuity_num) {
        this.correct_continuity_num = correct_continuity_num;
    }

    public void setFilter_ad(List<String> filter_ad) {
        this.filter_ad = filter_ad;
    }

    public void setFilter_insert_ad(List<String> filter_insert_ad) {
        this.filter_insert_ad = filter_insert_ad;
    }

    public void setOpen_ad_type(String open_ad_type) {
        this.open_ad_type = open_ad_type;
    }

    public void setPlay_ad_type(List<String> play_ad_type) {
        this.play_ad_type = play_ad_type;
    }

    public void setReward_video_coin(String reward_video_coin) {
        this.reward_video_coin = reward_video_coin;
    }

    public void setReward_video_money(String reward_video_money) {
        this.reward_video_money = reward_video_money;
    }

    public void setShow_video_ad(String show_video_ad) {
        this.show_video_ad = show_video_ad;
    }

    public void setSuspend_countdown(long suspend_countdown) {
        this.suspend_countdown = suspend_countdown;
    }

    public void setTips_countdown_time(String tips_countdown_time) {
        this.tips_countdown_time = tips_countdown_time;
    }

    public void setVideo_coin_amount(String video_coin_amount) {
        this.video_coin_amount = video_coin_amount;
    }

    public void setVideo_money_amount(String video_money_amount) {
        this.video_money_amount = video_money_amount;
    }

}
