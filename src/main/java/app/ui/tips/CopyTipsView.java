/*
 * Shows a tips text rendered from HTML with an underlined copy link. Tapping the link copies the
 * tip's code to the clipboard and shows a toast only when the copy succeeds. The constructors
 * inflate the layout. setTips must run before any tap matters, because it both stores the code and
 * registers the click listener.
 */
package app.ui.tips;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import app.device.ToastUtils;

import com.alvilin.copy.R;
import com.alvilin.copy.bean.Tips;

public class CopyTipsView extends FrameLayout implements View.OnClickListener {

    public CopyTipsView(Context context) {
        this(context, null);
    }

    public CopyTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CopyTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this FrameLayout makes tvContent and tvCopy reachable through
        // findViewById in setTips.
        inflate(context, R.layout.layout_copy_tips, this);
    }

    /**
     * Returns false for empty text or when the clipboard call throws a RuntimeException; true
     * means the text was set.
     */
    public final boolean copyToClipboard(String text) {
        if (TextUtils.isEmpty(text)) return false;
        try {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }
    public String code;

    @Override
    public void onClick(View view) {
        // A null or empty code fails the copy, so no toast appears.
        if (copyToClipboard(code)) {
            ToastUtils.showToast("已复制到粘贴板");
        }
    }

    public void setTips(Tips tips) {
        TextView tvTips = findViewById(R.id.tvContent);
        tvTips.setText(Html.fromHtml(tips.getActivity_txt()));
        // getCode must not return null, since the StringBuilder constructor throws for a null
        // string.
        code = new StringBuilder(tips.getCode()).toString();
        TextView tvCopy = findViewById(R.id.tvCopy);
        tvCopy.setText(HtmlCompat.fromHtml("<u>复制核验码</u>", HtmlCompat.FROM_HTML_MODE_COMPACT));
        tvCopy.setOnClickListener(this);
    }
}
