/*
 * Two-choice answer panel for a question. bindQuestion resets both options, stores the question's
 * answer list, fills the two labels from its first two entries and starts the question's audio. A
 * tap on an option marks it selected, shows its icon in the right-or-wrong state, and passes the
 * result to the BooleanCallback 300 ms later. answerEnable is set by bindQuestion or
 * setAnswerEnable and cleared by the first reported tap, so one result gets through per enabled
 * period.
 */
package com.alvilin.copy.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.network.callback.BooleanCallback;
import app.device.AppUtils;
import app.device.MusicPlayer;

import com.alvilin.copy.R;
import com.alvilin.copy.bean.Question;
import com.alvilin.copy.bean.QuestionAnswer;

import java.util.List;

public class AnswerView extends ConstraintLayout implements View.OnClickListener {
    //答题回调
    private BooleanCallback answerListener;
    //答案集合
    private List<QuestionAnswer> answers;
    //回复对错
    private Handler handler;
    private boolean answerEnable = false;

    public AnswerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = inflate(context, R.layout.layout_view_answer, this);
        inflate.findViewById(R.id.fl_answer_1).setOnClickListener(this);
        inflate.findViewById(R.id.fl_answer_2).setOnClickListener(this);
        TextView song = findViewById(R.id.tv_song);
        song.setText(AppUtils.getConfig().getSong_title());
    }

    @Override
    public void onClick(View v) {
        // Only the two option views are handled; any other id returns without touching state. The
        // index chosen here picks the matching entry of the answers list.
        int select = 0;
        switch (v.getId()) {
            case R.id.fl_answer_1:
                select = 0;
                break;
            case R.id.fl_answer_2:
                select = 1;
                break;
            default:
                return;
        }
        // The option is marked before postAnswer checks answerEnable, so taps after the first
        // still change the visuals but send nothing.
        boolean result = selectAnswer(select);
        postAnswer(result);
    }

    private boolean selectAnswer(int select) {
        // With no bound answers nothing is marked and the tap counts as wrong, though it is still
        // reported if answering is enabled.
        if (answers == null || answers.size() <= 0) {
            return false;
        }
        QuestionAnswer answer = answers.get(select);
        boolean result = answer.isTrue();
        TextView fl;
        ImageView icon;
        if (select == 0) {
            fl = findViewById(R.id.fl_answer_1);
            icon = findViewById(R.id.iv_answer_1);
        } else {
            fl = findViewById(R.id.fl_answer_2);
            icon = findViewById(R.id.iv_answer_2);
        }
        fl.setSelected(true);
        icon.setVisibility(View.VISIBLE);
        // The icon's selected state carries the result, so its drawable can show right versus
        // wrong while the option itself stays selected.
        icon.setSelected(result);
        return result;
    }

    /**
     * 答题结果回复
     */
    private void postAnswer(boolean result) {
        if (!answerEnable) {
            return;
        }
        answerEnable = false;
        if (handler == null) {
            // Created lazily on the calling thread's looper; clicks arrive on the UI thread, so
            // the callback runs there too.
            handler = new Handler(Looper.myLooper());
        }
        // Clears any earlier pending result so at most one delayed callback is queued.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (answerListener != null) {
                    answerListener.onResult(result);
                }
            }
        }, 300);
    }

    public void bindQuestion(Question info) {
        // Both options are reset and answering is re-enabled before the new data arrives, so each
        // bound question accepts one reported result.
        findViewById(R.id.iv_answer_1).setVisibility(View.GONE);
        findViewById(R.id.iv_answer_2).setVisibility(View.GONE);
        TextView v1 = findViewById(R.id.fl_answer_1);
        TextView v2 = findViewById(R.id.fl_answer_2);
        v1.setSelected(false);
        v2.setSelected(false);
        answerEnable = true;
        if (info != null) {
            answers = info.getAnswer();
            if (answers != null && answers.size() > 0) {
                v1.setText(info.getAnswer().get(0).getTitle());
                v2.setText(info.getAnswer().get(1).getTitle());
            }
            // Audio plays whenever a question is given, even when its answer list is empty; a null
            // question only resets the view.
            MusicPlayer.getInstance().play(info.getFile_path());
        }
    }

    public void setAnswerEnable(boolean answerEnable) {
        this.answerEnable = answerEnable;
    }

    public void setAnswerListener(BooleanCallback answerListener) {
        this.answerListener = answerListener;
    }
}
