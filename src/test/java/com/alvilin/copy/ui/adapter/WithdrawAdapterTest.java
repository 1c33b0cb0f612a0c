package com.alvilin.copy.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.device.AppUtils;

import com.alvilin.copy.bean.WithdrawGold;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * WithdrawAdapter's preselection of the first possible amount and its rule for taps.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawAdapterTest {
    private final WithdrawAdapter adapter = new WithdrawAdapter();
    private final List<WithdrawGold> heard = new ArrayList<>();

    @Before
    public void listen() {
        adapter.setSelectListener(heard::add);
    }

    /**
     * Status "1" marks a possible amount; "0" and "2" are not.
     */
    private static List<WithdrawGold> golds(String... statuses) {
        List<WithdrawGold> list = new ArrayList<>();
        for (String status : statuses) {
            WithdrawGold gold = new WithdrawGold();
            gold.setStatus(status);
            list.add(gold);
        }
        return list;
    }

    @Test
    public void setGoldListPreselectsTheFirstPossibleAmount() {
        List<WithdrawGold> list = golds("0", "1", "1");
        // The first "1", at position 1, is preselected and the listener hears it once.
        adapter.setGoldList(list);
        assertEquals(1, adapter.selectedPosition);
        assertEquals(Arrays.asList(list.get(1)), heard);

        // A new list preselects its own first possible amount, dropping the earlier tap on
        // position 2.
        adapter.onItemClick(adapter, null, 2);
        List<WithdrawGold> next = golds("1", "0");
        adapter.setGoldList(next);
        assertEquals(next.get(0), adapter.getSelectedGold());

        heard.clear();
        adapter.setGoldList(golds("0", "2"));
        // With no possible amount the selection is -1, there is no selected amount, and the
        // listener stays silent.
        assertEquals(-1, adapter.selectedPosition);
        assertNull(adapter.getSelectedGold());
        assertEquals(0, heard.size());
    }

    @Test
    public void aTapSelectsOnlyAPossibleOtherAmount() {
        List<WithdrawGold> list = golds("1", "0", "1");
        adapter.setGoldList(list);
        heard.clear();

        // Tapping an amount that is not possible toasts and keeps the selection.
        adapter.onItemClick(adapter, null, 1);
        assertEquals(AppUtils.getConfig().getWithdraw_tips4(), ShadowToast.getTextOfLatestToast());
        assertEquals(0, adapter.selectedPosition);

        // Tapping the amount already selected tells the listener nothing.
        adapter.onItemClick(adapter, null, 0);
        assertEquals(0, heard.size());

        adapter.onItemClick(adapter, null, 2);
        assertEquals(list.get(2), adapter.getSelectedGold());
        assertEquals(Arrays.asList(list.get(2)), heard);
    }
}
