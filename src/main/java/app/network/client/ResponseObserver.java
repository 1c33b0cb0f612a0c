package app.network.client;

import android.content.Context;

import app.device.ToastUtils;

import com.alvilin.copy.bean.BaseBean;
import com.alvilin.copy.ui.dialog.LoadingProgress;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

/**
 * Observer of one API call. Code 1 goes to handleSuccess; any other code, and any network or
 * parse error (as a BaseBean with the HTTP status or -1 and the error text), goes to
 * handleFailure, which by default shows the message as a toast. When asked to, a loading dialog
 * is shown on the given context from subscription until the call ends.
 */
public abstract class ResponseObserver<T> implements Observer<BaseBean<T>> {
    private static final String DEFAULT_LOADING_TEXT = "加载中…";

    private LoadingProgress loadingProgress;
    private String loadingText;

    public ResponseObserver() {
    }

    public ResponseObserver(Context context) {
        // Without showDialog no dialog is created, so the show and dismiss steps do nothing.
        this(context, false);
    }

    public ResponseObserver(Context context, boolean showDialog) {
        if (showDialog) {
            loadingProgress = new LoadingProgress(context);
            loadingText = DEFAULT_LOADING_TEXT;
        }
    }

    public ResponseObserver(Context context, String loadingText) {
        // This form always shows a dialog with the given text.
        loadingProgress = new LoadingProgress(context);
        this.loadingText = loadingText;
    }

    public abstract void handleSuccess(BaseBean<T> response);

    public void handleFailure(BaseBean<T> response) {
        // Subclasses override this to replace the default toast.
        ToastUtils.showToast(response.getMessage());
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (loadingProgress != null) {
            loadingProgress.showMessage(loadingText);
        }
    }

    @Override
    public void onNext(BaseBean<T> response) {
        // The dialog is dismissed before handling, so it is gone even if a handler throws.
        dismissLoading();
        // Only code 1 is success; every other code, including 0, is a failure.
        if (response.getCode() == 1) {
            handleSuccess(response);
        } else {
            handleFailure(response);
        }
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        // Non-HTTP errors, such as timeouts or parse failures, get code -1.
        int code = e instanceof HttpException ? ((HttpException) e).code() : -1;
        // Falls back to toString, so the failure handler never gets a null message from here.
        String message = e.getMessage() != null ? e.getMessage() : e.toString();
        handleFailure(new BaseBean<T>(code, message));
    }

    @Override
    public void onComplete() {
        dismissLoading();
    }

    private void dismissLoading() {
        // The isShowing check makes the repeated dismiss from onNext and then onComplete harmless.
        if (loadingProgress != null && loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
    }
}
