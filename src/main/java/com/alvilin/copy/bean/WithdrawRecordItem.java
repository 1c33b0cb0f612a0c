/*
 * Represents one row in a sectioned list of withdrawal records, where a row is either a section
 * header carrying header text or a record with date, id, account, amount, status and vip-service
 * fields. It extends JSectionEntity and reports its row type through isHeader; isPass and showLine
 * add small display checks.
 */
package com.alvilin.copy.bean;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class WithdrawRecordItem extends JSectionEntity {
    private String date;
    private String id;
    private String account;
    private String amount;
    private String status;
    private String is_vip_service;

    private String header;
    private String group;

    private boolean isHeader;
    /**
     * Defaults to true, so every row shows its line unless setShowLine(false) is called.
     */
    private boolean showLine = true;

    public WithdrawRecordItem() {
    }

    /**
     * Sets only the header flag and text; all record fields stay null, which suits header rows.
     */
    public WithdrawRecordItem(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public String getAccount() {
        return account;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getGroup() {
        return group;
    }

    public String getHeader() {
        return header;
    }

    public String getId() {
        return id;
    }

    public String getIs_vip_service() {
        return is_vip_service;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    /**
     * Only status "2" counts as passed; any other value, including null, gives false.
     */
    public boolean isPass() {
        return "2".equals(getStatus());
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * This boolean overload sets the row-type flag, while the String overload of setHeader sets
     * the header text.
     */
    public void setHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_vip_service(String is_vip_service) {
        this.is_vip_service = is_vip_service;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
