/*
 * Binds withdrawal records into a sectioned list. Header items show their header text, and record
 * rows show the amount, account, date, a two-state review status and an optional divider.
 */
package com.alvilin.copy.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvilin.copy.R;
import com.alvilin.copy.bean.WithdrawRecordItem;

public class WithdrawNotesAdapter extends BaseSectionQuickAdapter<WithdrawRecordItem, BaseViewHolder> {

    public WithdrawNotesAdapter() {
        // The first layout is for section headers and the second for record rows; the list starts
        // with no data.
        super(R.layout.item_withdraw_notes_header, R.layout.item_withdraw_note, null);
    }

    @Override
    public void convertHeader(BaseViewHolder helper, WithdrawRecordItem item) {
        helper.setText(R.id.header_text, item.getHeader());
    }

    @Override
    public void convert(BaseViewHolder helper, WithdrawRecordItem item) {
        if (item != null) {
            // The amount is prefixed with the yuan sign and a space, so an amount of 10 shows as
            // "¥ 10".
            helper.setText(R.id.cash_amount, "¥ " + item.getAmount())
                    .setText(R.id.cash_recipient, item.getAccount())
                    .setText(R.id.cash_date, item.getDate());

            TextView stateTv = helper.getView(R.id.cash_state);
            // isPass picks both the status label and its colour, so the two always agree.
            stateTv.setText(item.isPass() ? "审核通过" : "审核中");
            stateTv.setTextColor(Color.parseColor(item.isPass() ? "#FFFFFF" : "#0BE0F6"));

            // GONE rather than INVISIBLE, so a row without the divider takes no space for it.
            helper.getView(R.id.line).setVisibility(item.isShowLine() ? View.VISIBLE : View.GONE);
        }
    }
}
