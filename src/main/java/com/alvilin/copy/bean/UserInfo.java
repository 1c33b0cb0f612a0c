/*
 * Carries a user's account data as plain fields: id and token strings, avatar, nickname, a site
 * id, a nested WxInfo record and a nested Service record. Nothing here validates or derives
 * values; each getter returns exactly what its setter last stored, or null if it was never set.
 */
package com.alvilin.copy.bean;

public class UserInfo {
    /**
     * Nested WxInfo object; it stays null until setBind_wx is called.
     */
    private WxInfo bind_wx;
    private String userid;
    private String usertoken;
    private String avatar;

  private String nickname;
  private String site_id;
  private Service service_qq;

  public WxInfo getBind_wx() {
    return bind_wx;
  }

  public void setBind_wx(WxInfo bind_wx) {
    this.bind_wx = bind_wx;
  }

    public String getUserid() {
        return userid;
    }

    public String getUsertoken() {
        return usertoken;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setService_qq(Service service_qq) {
        this.service_qq = service_qq;
    }

    public Service getService_qq() {
        return service_qq;
    }

}
