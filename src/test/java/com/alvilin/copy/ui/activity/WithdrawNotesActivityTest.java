package com.alvilin.copy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.data.repo.ApiRequests;

import com.alvilin.copy.AppHost;
import com.alvilin.copy.R;
import com.alvilin.copy.bean.WithdrawRecordItem;
import com.alvilin.copy.ui.fragment.MineFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The withdraw records screen from the mine tab; ApiRequests.buildRecordSections.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class WithdrawNotesActivityTest {

    /**
     * One record as the server sends it; "group" repeats the day and decides the section.
     */
    private static Map<String, Object> record(String amount, String day, String status) {
        Map<String, Object> record = new HashMap<>();
        record.put("amount", amount);
        record.put("account", "微信");
        record.put("date", day + " 10:00:00");
        record.put("status", status);
        record.put("group", day);
        return record;
    }

    private static Activity openRecords(MineFragment mine) {
        mine.getView().findViewById(R.id.btn_note).performClick();
        Activity notes = AppHost.follow(mine.getActivity());
        // Waits until no dialog shows, which is when the records have loaded.
        AppHost.settle(() -> AppHost.dialog() == null);
        return notes;
    }

    @Test
    public void recordsShowUnderTheirDatesAfterTheEmptyText() throws Exception {
        ApiServer server = AppHost.startServer();
        try {
            ApiServer.User user = AppHost.signIn(server);
            MineFragment mine = AppHost.mineTab();
            Activity empty = openRecords(mine);
            assertTrue(AppHost.texts(empty.getWindow().getDecorView()).contains("暂无提现记录"));
            // Back finishes the empty screen, so the next open builds a new one that loads the
            // added records.
            empty.findViewById(R.id.title_back).performClick();
            assertTrue(empty.isFinishing());

            user.records.add(record("1.00", "2024-05-02", "1"));
            user.records.add(record("0.30", "2024-05-01", "2"));
            user.records.add(record("5.00", "2024-05-01", "1"));
            Activity notes = openRecords(mine);
            String shown = AppHost.texts(notes.getWindow().getDecorView());
            // Statuses "1" and "2" show different texts; the two records of one day share a single
            // header, in server order.
            assertTrue(shown, shown.contains("2024-05-02\n¥ 1.00\n审核中\n微信\n2024-05-02 10:00:00\n"
                    + "2024-05-01\n¥ 0.30\n审核通过\n微信\n2024-05-01 10:00:00\n¥ 5.00\n审核中\n"));
            assertFalse(shown.contains("暂无提现记录"));
        } finally {
            server.stop();
        }
    }

    private static WithdrawRecordItem item(String group) {
        WithdrawRecordItem item = new WithdrawRecordItem();
        item.setGroup(group);
        return item;
    }

    @Test
    public void sectionsGetAHeaderPerDateAndHideTheDividerBeforeIt() {
        List<WithdrawRecordItem> list = new ArrayList<>();
        list.add(item("05-02"));
        list.add(item("05-02"));
        list.add(item("05-01"));
        List<WithdrawRecordItem> rows = ApiRequests.buildRecordSections(list);
        // Three records in two groups: 2 headers plus 3 rows make 5.
        assertEquals(5, rows.size());
        StringBuilder shape = new StringBuilder();
        for (WithdrawRecordItem row : rows) {
            // "[g]" is a header, "r-" a row with its divider, "r " a row without.
            shape.append(row.isHeader() ? "[" + row.getHeader() + "]" : row.isShowLine() ? "r-" : "r ");
        }
        // The row just before a new header hides its divider; the last row keeps it.
        assertEquals("[05-02]r-r [05-01]r-", shape.toString());
        // The rows are the given record objects, each placed after its header.
        assertTrue(rows.get(1) == list.get(0) && rows.get(4) == list.get(2));

        // A record without a date, then one with a date: each gets its header.
        list.add(0, item(null));
        // Null, 05-02, 05-02, 05-01 give 3 headers plus 4 rows: 7.
        assertEquals(7, ApiRequests.buildRecordSections(list).size());
    }
}
