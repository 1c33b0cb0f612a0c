/*
 * Configuration holder that combines per-type ad code lists, a banner image string, conversion
 * tips and a video banners string, all null until set.
 */
package com.alvilin.copy.bean;

public class AppConfig {

    /**
     * Both this CodeConfig and each list inside it may be null, so check both levels before
     * iterating.
     */
    private CodeConfig ad_code_config;
    private String banner_img;
    private Tips conversion_tips;
    private String video_banners;

    public CodeConfig getAd_code_config() {
        return ad_code_config;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public Tips getConversion_tips() {
        return conversion_tips;
    }

    public String getVideo_banners() {
        return video_banners;
    }

    public void setAd_code_config(CodeConfig ad_code_config) {
        this.ad_code_config = ad_code_config;
    }

    public void setBanner_img(String banner_img) {
        this.banner_img = banner_img;
    }

    public void setConversion_tips(Tips conversion_tips) {
        this.conversion_tips = conversion_tips;
    }

    public void setVideo_banners(String video_banners) {
        this.video_banners = video_banners;
    }


}
