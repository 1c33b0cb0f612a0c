/*
 * Prompts the user to join a QQ group. showGroup() stores the group key, shows the dialog and
 * fills its title and button text from the risk config. The confirm button hands the stored key to
 * RiskConfig.joinGroup, and both buttons close the dialog.
 */
package com.alvilin.copy.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.device.DisplayUtils;
import app.core.base.device.RiskConfig;

import com.alvilin.copy.R;

public class QQDialog extends BaseDialog implements View.OnClickListener {
    public QQDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_qq_layout;
    }

    /**
     * Set by showGroup() and read when confirm is tapped, so showGroup() has to run before the
     * confirm click can carry a key.
     */
    public String qqGroupKey;

    @Override
    public void initViews() {
        // Back presses and outside taps do not close it; only the two buttons do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Leaves a 60 dp margin beside the dialog, converted to pixels for this device.
        setWidthWithMargin(DisplayUtils.dpToPx(60.0F));
        View ivClose = findViewById(R.id.iv_close);
        View btnQQ = findViewById(R.id.btn_confirm);
        ivClose.setOnClickListener(this);
        btnQQ.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                RiskConfig.joinGroup(getActivity(), qqGroupKey);
                // joining also closes the dialog
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    public void showGroup(String key) {
        super.show();
        // The string concatenation turns the key into a String before it is stored.
        this.qqGroupKey = "" + key;
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(RiskConfig.getConfig().getGroup_title());
        TextView btnQQ = findViewById(R.id.btn_confirm);
        btnQQ.setText(RiskConfig.getConfig().getGroup_btn1());
    }
}
