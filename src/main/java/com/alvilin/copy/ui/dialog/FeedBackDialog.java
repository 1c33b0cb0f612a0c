/*
 * Shows a feedback picker in which each reason becomes a tappable row. show() builds the rows from
 * the JSON list in the risk config's feed_content, keeping the reason text on each row. Tapping a
 * row passes that reason to the callback and closes the dialog. dismiss() empties the list again,
 * so every show() starts from an empty container.
 */
package com.alvilin.copy.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.network.callback.ValueCallback;
import app.device.DisplayUtils;
import app.core.base.device.RiskConfig;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvilin.copy.R;
import com.alvilin.copy.bean.StringJson;

import java.util.List;

public class FeedBackDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Receives the reason string of the tapped row; while it is null, tapping a row only closes
     * the dialog.
     */
    public ValueCallback<String> callback;

    public void setCallback(ValueCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_feedback_layout;
    }

    public FeedBackDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        setCanceledOnTouchOutside(false);
        setFullScreenDim(0.f);
    }

    @Override
    public void show() {
        super.show();
        // Sizes the top spacer to the status bar height, so the content below it starts under the
        // status bar.
        View tvStatusHeight = findViewById(R.id.tv_status_height);
        ViewGroup.LayoutParams layoutParams = tvStatusHeight.getLayoutParams();
        layoutParams.height = DisplayUtils.getStatusBarHeight(getContext());

        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setColorFilter(Color.parseColor("#333333"));
        StringJson config = RiskConfig.getConfig();
        ivBack.setOnClickListener(this);
        TextView title = findViewById(R.id.title);
        title.setText(config.getMine_feedback());
        TextView tvSubTitle = findViewById(R.id.tv_sub_title);
        tvSubTitle.setText(config.getFeed_sub1());
        String feed_content = RiskConfig.getConfig().getFeed_content();
        // feed_content is parsed as a JSON array of strings; for example, ["slow","no sound"]
        // gives two rows in that order.
        List<String> reasonList = new Gson().fromJson(feed_content, new TypeToken<List<String>>() {
        }.getType());

        LinearLayout llList = findViewById(R.id.ll_list);
        // Clears rows left from an earlier show(), so showing the dialog again does not add the
        // same reasons twice.
        llList.removeAllViews();
        for (String str : reasonList) {
            View item = View.inflate(llList.getContext(), R.layout.item_feed_back_layout, null);
            // The tag carries the reason, so the click handler reads its text from the row itself
            // instead of from the loop variable.
            item.setTag(str);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onReceived((String) item.getTag());
                    }
                    dismiss();
                }
            });
            // Each row fills the list's width and is 46 dp tall, converted to pixels for this
            // device.
            llList.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(46.0F)));
            TextView tv = item.findViewById(R.id.tv_content);
            tv.setText(str);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }


    @Override
    public void dismiss() {
        // Removing the rows here means the next show() rebuilds the list from the current config.
        super.dismiss();
        LinearLayout llList = findViewById(R.id.ll_list);
        llList.removeAllViews();
    }
}
