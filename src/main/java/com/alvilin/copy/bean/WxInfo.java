package com.alvilin.copy.bean;

/**
 * The user's WeChat binding: wx_bind is "1" when bound, and appid/appsecret are the WeChat app
 * credentials used to sign in.
 */
public class WxInfo {
    /**
     * Field names match the server's JSON keys, so renaming them breaks Gson parsing.
     */
    private String wx_bind;
    private String appid;
    private String appsecret;

    public String getWx_bind() {
        return wx_bind;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppsecret() {
        return appsecret;
    }
}
