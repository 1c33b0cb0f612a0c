/*
 * Shows withdrawal amounts as selectable cards, with one selection held in selectedPosition.
 * Tapping an available entry moves the selection, redraws every row and passes the entry to
 * selectListener. Tapping an unavailable entry shows a configured tip and leaves the selection as
 * it was. setGoldList resets the selection to the first available entry of the new list. convert
 * draws each row from its isPossible flag and from whether its layout position matches
 * selectedPosition.
 */
package com.alvilin.copy.ui.adapter;

import android.graphics.Color;
import android.view.View;

import recycler.adapter.listener.ItemClickListener;
import app.network.callback.ValueCallback;
import app.device.ToastUtils;
import app.device.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvilin.copy.R;
import com.alvilin.copy.bean.WithdrawGold;

import java.util.List;

public class WithdrawAdapter extends BaseQuickAdapter<WithdrawGold, BaseViewHolder> implements ItemClickListener {

    /**
     * Index into getData of the selected row, where -1 means none. onItemClick and setGoldList
     * only store positions whose entry isPossible.
     */
    public int selectedPosition = -1;

    public ValueCallback<WithdrawGold> selectListener;

    public WithdrawAdapter() {
        super(R.layout.item_withdraw_option);
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Tapping the row that is already selected does nothing, so the listener is not called
        // twice for the same entry.
        if (selectedPosition != position) {
            WithdrawGold goldItem = getData().get(position);
            if (!goldItem.isPossible()) {
                ToastUtils.showToast(AppUtils.getConfig().getWithdraw_tips4());
                return;
            }
            selectedPosition = position;
            // Every row is rebound because both the old and the new selected row must change their
            // look, and convert reads selectedPosition for each row.
            notifyDataSetChanged();

            if (selectListener != null) {
                selectListener.onReceived(goldItem);
            }
        }
    }

    @Override
    public void convert(BaseViewHolder helper, WithdrawGold item) {
        helper.setText(R.id.gold_price, item.getMoney())
                .setText(R.id.price_label, AppUtils.getConfig().getWithdraw_label())
                .setText(R.id.reward_goal, item.getDescribe());

        View optionView = helper.getView(R.id.withdraw_option);
        if (item.isPossible()) {
            optionView.setBackgroundResource(R.drawable.shape_withdraw_option_bg);
            // A row counts as selected when its layout position equals selectedPosition. For
            // example, with selectedPosition 2 only the third row gets the icon and the highlight
            // colour.
            optionView.setSelected(selectedPosition == helper.getLayoutPosition());
            helper.setTextColor(R.id.reward_goal, Color.parseColor("#666666"));

            String textColor;
            if (selectedPosition == helper.getLayoutPosition()) {
                helper.getView(R.id.select_icon).setVisibility(View.VISIBLE);
                textColor = "#FF5032";
            } else {
                helper.getView(R.id.select_icon).setVisibility(View.INVISIBLE);
                textColor = "#333333";
            }

            helper.setTextColor(R.id.gold_price, Color.parseColor(textColor));
            helper.setTextColor(R.id.price_label, Color.parseColor(textColor));
        } else {
            // Unavailable entries get their own background and greyer text, and are never drawn as
            // selected, whatever selectedPosition holds.
            optionView.setBackgroundResource(R.drawable.shape_withdraw_option_bg3);
            optionView.setSelected(false);
            helper.getView(R.id.select_icon).setVisibility(View.INVISIBLE);
            helper.setTextColor(R.id.gold_price, Color.parseColor("#666666"));
            helper.setTextColor(R.id.price_label, Color.parseColor("#666666"));
            helper.setTextColor(R.id.reward_goal, Color.parseColor("#999999"));
        }
    }

    public WithdrawGold getSelectedGold() {
        // Returns null when nothing is selected or when the stored index no longer fits the data,
        // for example index 3 with only 2 entries.
        return selectedPosition >= 0 && getData().size() > selectedPosition ? getData().get(selectedPosition) : null;
    }

    public void setGoldList(List<WithdrawGold> goldList) {
        // The old selection is dropped first, so a null, empty or all-unavailable list leaves it
        // at -1.
        selectedPosition = -1;

        if (goldList != null) {
            // Picks the first available entry. For availability [false, true, true] the selection
            // becomes 1.
            for (int i = 0; i < goldList.size(); i++) {
                if (goldList.get(i).isPossible()) {
                    selectedPosition = i;
                    break;
                }
            }
        }

        super.setList(goldList);

        // The listener hears only about a preselected entry and is never called with null. It runs
        // after setList so getData already holds the new list.
        if (selectListener != null && -1 != selectedPosition) {
            selectListener.onReceived(goldList.get(selectedPosition));
        }
    }

    public void setSelectListener(ValueCallback<WithdrawGold> selectListener) {
        this.selectListener = selectListener;
    }
}
