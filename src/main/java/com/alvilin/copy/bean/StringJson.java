package com.alvilin.copy.bean;

/**
 * UI texts and a few app settings read from the string config asset. Field names are the JSON
 * keys. feed_content holds a JSON array of strings and key_top the ad SDK app key.
 */
public class StringJson {
    /**
     * Field names must stay exactly as the JSON keys, hence snake_case. Renaming one makes its
     * getter return null.
     */
    private String coin_reward_loading;
    private String feed_content;
    private String feed_hint;
    private String feed_sub1;
    private String feed_sub2;
    private String feed_tips1;
    private String feed_tips2;
    private String feed_title;
    /**
     * Numbered keys such as group_btn1 and group_btn2 are separate entries, not an array.
     */
    private String group_btn1;
    private String group_btn2;
    private String group_title;
    private String group_title2;
    private String icon_icon;
    private String icon_splash;
    private String key_top;
    private String load_error;
    private String login_title;
    private String mine_feedback;
    private String new_version;
    private String risk_player_error1;
    private String risk_player_error2;
    private String song_assets_title;
    private String song_subtitle;
    private String song_title;
    private String tips_video_error;
    private String update_btn;
    private String update_event_cancel;
    private String update_event_click;
    private String update_status_error;
    private String update_status_install;
    private String update_status_open;
    private String withdraw_btn2;
    private String withdraw_btn_feed;
    private String withdraw_btn_note;
    private String withdraw_label;
    private String withdraw_note_empty;
    private String withdraw_note_title;
    private String withdraw_success_btn;
    private String withdraw_success_subtitle;
    private String withdraw_tips2;
    private String withdraw_tips4;
    private String withdraw_title1;
    private String withdraw_title2;
    private String withdraw_title3;
    private String withdraw_title_tips1;
    private String withdraw_title_tips2;
    private String wx_error8;
    private String wx_tips1;

    /**
     * A key absent from the asset leaves its field null, so any getter may return null.
     */
    public String getCoin_reward_loading() {
        return coin_reward_loading;
    }

    public String getFeed_content() {
        return feed_content;
    }

    public String getFeed_hint() {
        return feed_hint;
    }

    public String getFeed_sub1() {
        return feed_sub1;
    }

    public String getFeed_sub2() {
        return feed_sub2;
    }

    public String getFeed_tips1() {
        return feed_tips1;
    }

    public String getFeed_tips2() {
        return feed_tips2;
    }

    public String getFeed_title() {
        return feed_title;
    }

    public String getGroup_btn1() {
        return group_btn1;
    }

    public String getGroup_btn2() {
        return group_btn2;
    }

    public String getGroup_title() {
        return group_title;
    }

    public String getGroup_title2() {
        return group_title2;
    }

    public String getIcon_icon() {
        return icon_icon;
    }

    public String getIcon_splash() {
        return icon_splash;
    }

    public String getKey_top() {
        return key_top;
    }

    public String getLoad_error() {
        return load_error;
    }

    public String getLogin_title() {
        return login_title;
    }

    public String getMine_feedback() {
        return mine_feedback;
    }

    public String getNew_version() {
        return new_version;
    }

    public String getRisk_player_error1() {
        return risk_player_error1;
    }

    public String getRisk_player_error2() {
        return risk_player_error2;
    }

    public String getSong_assets_title() {
        return song_assets_title;
    }

    public String getSong_subtitle() {
        return song_subtitle;
    }

    public String getSong_title() {
        return song_title;
    }

    public String getTips_video_error() {
        return tips_video_error;
    }

    public String getUpdate_btn() {
        return update_btn;
    }

    public String getUpdate_event_cancel() {
        return update_event_cancel;
    }

    public String getUpdate_event_click() {
        return update_event_click;
    }

    public String getUpdate_status_error() {
        return update_status_error;
    }

    public String getUpdate_status_install() {
        return update_status_install;
    }

    public String getUpdate_status_open() {
        return update_status_open;
    }

    public String getWithdraw_btn2() {
        return withdraw_btn2;
    }

    public String getWithdraw_btn_feed() {
        return withdraw_btn_feed;
    }

    public String getWithdraw_btn_note() {
        return withdraw_btn_note;
    }

    public String getWithdraw_label() {
        return withdraw_label;
    }

    public String getWithdraw_note_empty() {
        return withdraw_note_empty;
    }

    public String getWithdraw_note_title() {
        return withdraw_note_title;
    }

    public String getWithdraw_success_btn() {
        return withdraw_success_btn;
    }

    public String getWithdraw_success_subtitle() {
        return withdraw_success_subtitle;
    }

    public String getWithdraw_tips2() {
        return withdraw_tips2;
    }

    public String getWithdraw_tips4() {
        return withdraw_tips4;
    }

    public String getWithdraw_title1() {
        return withdraw_title1;
    }

    public String getWithdraw_title2() {
        return withdraw_title2;
    }

    public String getWithdraw_title3() {
        return withdraw_title3;
    }

    public String getWithdraw_title_tips1() {
        return withdraw_title_tips1;
    }

    public String getWithdraw_title_tips2() {
        return withdraw_title_tips2;
    }

    public String getWx_error8() {
        return wx_error8;
    }

    public String getWx_tips1() {
        return wx_tips1;
    }
}
