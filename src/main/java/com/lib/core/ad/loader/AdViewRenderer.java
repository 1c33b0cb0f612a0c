package com.lib.core.ad.loader;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNativeAdInfo;

/**
 * Draws a native ad served in a banner slot as a plain, banner-sized labelled view.
 */
public class AdViewRenderer {

    /**
     * The view is a single line with the "广告" label. With showSource the ad's network type is
     * added after the label.
     */
    public static View renderView(Context context, ATNativeAdInfo nativeAdInfo, ATAdInfo adInfo, boolean showSource) {
        TextView view = new TextView(context);
        String text = "广告";
        if (showSource) {
            // adInfo is read only here, so it may be null only when showSource is false.
            text = text + " · " + adInfo.getAdNetworkType();
        }
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(Color.parseColor("#333333"));
        view.setBackgroundColor(Color.parseColor("#F2F2F2"));
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        // 12 dp in pixels for this screen, truncated to int; e.g. 36 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        // Full slot width, with the height following the single text line instead of a fixed
        // banner height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
