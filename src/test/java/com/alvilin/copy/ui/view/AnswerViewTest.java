package com.alvilin.copy.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.alvilin.copy.R;
import com.alvilin.copy.bean.Question;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The answer panel reports one answer per bound question, 300 ms after the tap, and marks each
 * tapped option right or wrong.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerViewTest {

    @Test
    public void reportsOnlyTheFirstAnswerAfterEachBindAndMarksRightAndWrong() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnswerView view = new AnswerView(activity, null);
        List<Boolean> reported = new ArrayList<>();
        // Every reported answer is collected in order.
        view.setAnswerListener(reported::add);
        view.bindQuestion(question("0", "1"));

        // Answer 2 is tapped first, so the tap on answer 1 right after it must not be reported.
        view.findViewById(R.id.fl_answer_2).performClick();
        view.findViewById(R.id.fl_answer_1).performClick();
        // Nothing is reported at 299 ms; the report arrives at exactly 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertTrue(reported.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList(true), reported);
        assertMark(view, R.id.iv_answer_2, true);
        assertMark(view, R.id.iv_answer_1, false);

        // Rebinding clears the marks and selection, and allows one more report.
        view.bindQuestion(question("1", "0"));
        assertEquals(View.GONE, view.findViewById(R.id.iv_answer_1).getVisibility());
        assertFalse(view.findViewById(R.id.fl_answer_1).isSelected());
        view.findViewById(R.id.fl_answer_2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Arrays.asList(true, false), reported);
        assertMark(view, R.id.iv_answer_2, false);

        // A config without a question only clears the marks; there is no song to play.
        view.bindQuestion(null);
        assertEquals(View.GONE, view.findViewById(R.id.iv_answer_2).getVisibility());
    }

    private static void assertMark(View view, int icon, boolean right) {
        assertEquals(View.VISIBLE, view.findViewById(icon).getVisibility());
        assertEquals(right, view.findViewById(icon).isSelected());
    }

    /**
     * An is_true of "1" marks the right answer and "0" a wrong one.
     */
    private static Question question(String first, String second) {
        return new Gson().fromJson("{\"file_path\":\"song.wav\",\"answer\":[{\"title\":\"A\",\"is_true\":\"" + first
                + "\"},{\"title\":\"B\",\"is_true\":\"" + second + "\"}]}", Question.class);
    }
}
