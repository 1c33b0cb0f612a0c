package com.alvilin.copy.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. initStatusBar() makes the status bar transparent and lets the content
 * draw under it; each layout keeps a status_bar spacer view that its screen sizes to the bar.
 */
public class BaseActivity extends AppCompatActivity {

    public void initStatusBar() {
        Window window = getWindow();
        // Without clearing the translucent flag and drawing bar backgrounds, the transparent
        // colour set below does not take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Content now starts under the status bar, so each layout's status_bar spacer must take
        // the bar's height.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
