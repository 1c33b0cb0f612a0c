/*
 * Confirmation dialog shown after a successful withdrawal. showSuccess() shows the dialog, then
 * fills the title and amount from its arguments and the subtitle and button text from the risk
 * config. The close icon and the confirm button both just dismiss it.
 */
package com.alvilin.copy.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.device.DisplayUtils;
import app.core.base.device.RiskConfig;

import com.alvilin.copy.R;
import com.alvilin.copy.bean.StringJson;

public class WithdrawDialog extends BaseDialog implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_withdraw_layout;
    }

    @Override
    public void initViews() {
        // Back presses and outside taps are ignored, so the dialog closes only through its two
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Leaves a 112 dp margin beside the dialog, converted to pixels for this device.
        setWidthWithMargin(DisplayUtils.dpToPx(112.0F));
        View ivClose = findViewById(R.id.iv_close);
        View btnConfirm = findViewById(R.id.btn_confirm);
        ivClose.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    public WithdrawDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Both the close icon and confirm are routed here, and both only close the dialog.
        dismiss();
    }

    public void showSuccess(String title, String amt) {
        // The texts are filled only after super.show(), so the layout's views are looked up while
        // the dialog is showing.
        super.show();
        StringJson config = RiskConfig.getConfig();
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView tvAmt = findViewById(R.id.tv_amt);
        tvAmt.setText(amt);
        TextView tvTips = findViewById(R.id.tv_tips);
        tvTips.setText(config.getWithdraw_success_subtitle());
        TextView btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setText(config.getWithdraw_success_btn());
    }
}
