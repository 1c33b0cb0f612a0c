package app.core.base.device;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.device.AppUtils;

import com.alvilin.copy.bean.StringJson;

/**
 * The UI-strings config under a second name, the QQ group join and a tolerant double parser.
 */
public class RiskConfig {
    /**
     * The key is appended as it is, with no URL encoding, as the value of the last query
     * parameter.
     */
    public static final String QQ_JOIN_URI = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";

    /**
     * The same object as AppUtils.getConfig().
     */
    public static StringJson getConfig() {
        return AppUtils.getConfig();
    }

    /**
     * Opens QQ's join page for the group with this key. Without QQ installed nothing happens.
     */
    public static void joinGroup(Activity activity, String qqKey) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(QQ_JOIN_URI + qqKey));
        try {
            // This starts from an Activity, so no NEW_TASK flag is needed.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // QQ is not installed
        }
    }

    /**
     * Text that is not a number (null, "", "abc") gives def.
     */
    public static double parseDouble(String text, double def) {
        // Double.parseDouble(null) throws NullPointerException, not NumberFormatException, so the
        // catch below would not cover null.
        if (text == null) {
            return def;
        }
        try {
            // Surrounding whitespace, "NaN" and exponent forms such as "1e3" parse and do not give
            // def.
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
