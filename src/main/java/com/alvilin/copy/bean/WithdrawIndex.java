/*
 * Gathers withdrawal data: limit coin and limit amount, conditions and tips text, account name and
 * withdraw account, a title, a Service record and a list of WithdrawGold options in normal. Every
 * field is stored and returned as is; the limits stay strings, so any arithmetic or comparison on
 * them needs parsing by the caller.
 */
package com.alvilin.copy.bean;

import java.util.List;

public class WithdrawIndex {

    private String limit_coin;
    private String limit_amount;
    private String conditions_txt;
    private String tips;
    private String account_name;
    /**
     * The setter stores and the getter returns the same list object, so changes a caller makes to
     * it are seen by every holder; it is null until set.
     */
    private List<WithdrawGold> normal;
    private String withdraw_account;
    private String withdraw_title;
    private Service service_qq;

    public void setLimit_coin(String limit_coin) {
        this.limit_coin = limit_coin;
    }

    public String getLimit_coin() {
        return limit_coin;
    }

    public void setLimit_amount(String limit_amount) {
        this.limit_amount = limit_amount;
    }

    public String getLimit_amount() {
        return limit_amount;
    }

    public void setConditions_txt(String conditions_txt) {
        this.conditions_txt = conditions_txt;
    }

    public String getConditions_txt() {
        return conditions_txt;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTips() {
        return tips;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setNormal(List<WithdrawGold> normal) {
        this.normal = normal;
    }

    public List<WithdrawGold> getNormal() {
        return normal;
    }

    public void setWithdraw_account(String withdraw_account) {
        this.withdraw_account = withdraw_account;
    }

    public String getWithdraw_account() {
        return withdraw_account;
    }

    public void setWithdraw_title(String withdraw_title) {
        this.withdraw_title = withdraw_title;
    }

    public String getWithdraw_title() {
        return withdraw_title;
    }

    public void setService_qq(Service service_qq) {
        this.service_qq = service_qq;
    }

    public Service getService_qq() {
        return service_qq;
    }
}
