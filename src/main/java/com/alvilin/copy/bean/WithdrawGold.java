/*
 * Describes one withdrawal option: id, description, sort key, tips, money, status, audit type,
 * intercept status, an incentive_video string, a bound phone and a nested Service record. All
 * values are stored as strings exactly as set; isPossible and isServicePossible are the only
 * derived checks, reading status and the Service key.
 */
package com.alvilin.copy.bean;

import android.text.TextUtils;

public class WithdrawGold {

    private String id;
    private String describe;
    private String sort;
    private String tips;
    private String money;
    private String status;
    private String audit_type;
 private String intercept_status;

 public String getIncentive_video() {
  return incentive_video;
 }

 public void setIncentive_video(String incentive_video) {
  this.incentive_video = incentive_video;
 }

 private String incentive_video;

    public String getIntercept_status() {
        return intercept_status;
    }

    public void setIntercept_status(String intercept_status) {
        this.intercept_status = intercept_status;
    }

    public String getAudit_type() {
        return audit_type;
    }

    public void setAudit_type(String audit_type) {
        this.audit_type = audit_type;
    }

    private Service service_qq;
    private String bind_phone;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDescribe() {
        return describe;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSort() {
        return sort;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTips() {
        return tips;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoney() {
        return money;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setService_qq(Service service_qq) {
        this.service_qq = service_qq;
    }

    public Service getService_qq() {
        return service_qq;
    }

    public void setBind_phone(String bind_phone) {
        this.bind_phone = bind_phone;
    }

    public String getBind_phone() {
        return bind_phone;
    }

    /**
     * Only the exact string "1" counts; "0", " 1", "01" and null all give false, and calling
     * equals on the literal avoids a null pointer when status is unset.
     */
    public boolean isPossible() {
        return "1".equals(getStatus());
    }

    /**
     * True only when a Service is set and its key is neither null nor empty, so a Service object
     * with a blank key still reads as unavailable.
     */
    public boolean isServicePossible() {
        return getService_qq() != null && !TextUtils.isEmpty(getService_qq().getKey());
    }
}
