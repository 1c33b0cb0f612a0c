package app.network.callback;

/**
 * Result of an asynchronous request: onSuccess with the data, or onError with a code and a message.
 */
public interface ResultCallback<T> {

    void onSuccess(T data);

    /**
     * code and msg describe the failure; the meaning of code is up to the caller.
     */
    void onError(int code, String msg);
}
