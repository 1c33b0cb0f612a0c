/*
 * Wraps a list of WithdrawRecordItem entries; the list is null until setList is called.
 */
package com.alvilin.copy.bean;

import java.util.List;

public class WithdrawRecord {
    private List<WithdrawRecordItem> list;

    public List<WithdrawRecordItem> getList() {
        return list;
    }

    public void setList(List<WithdrawRecordItem> list) {
        this.list = list;
    }
}
