/*
 * Loading dialog with an optional message: showMessage() shows the dialog and then writes the text
 * into the view that initViews() looked up.
 */
package com.alvilin.copy.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvilin.copy.R;

public class LoadingProgress extends BaseDialog {

    public LoadingProgress(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_loading_layout;
    }

    public TextView messageView;

    @Override
    public void initViews() {
        setFullScreenDim(0.f);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        messageView = findViewById(R.id.tv_status_height);
    }

    public void showMessage(String message) {
        super.show();
        // If the layout has no view with that id, the dialog still shows, just without the
        // message.
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
