// Stand-in for WeChat sign-in (the WeChat OpenSDK login): it answers with a login code made from the app id.
package app.device;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.network.callback.ResultCallback;

/**
 * Answers each login on the main thread: a new code "code_<appId>_<n>", or an error without an
 * app id.
 */
public class WxLoginManager {

    public volatile static WxLoginManager instance;
    private int loginCount;

    public static WxLoginManager getInstance() {
        if (instance == null) {
            synchronized (WxLoginManager.class) {
                if (instance == null) {
                    instance = new WxLoginManager();
                }
            }
        }
        return instance;
    }

    public void login(Activity activity, String appId, String appSecret, final ResultCallback<String> callback) {
        final String code = TextUtils.isEmpty(appId) ? null : "code_" + appId + "_" + (++loginCount);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code == null) {
                callback.onError(-1, "WeChat app id is empty");
            } else {
                callback.onSuccess(code);
            }
        });
    }
}
