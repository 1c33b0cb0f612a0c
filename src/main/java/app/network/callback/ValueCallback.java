package app.network.callback;

/**
 * Hands one value to the listener, for example a selected item.
 */
public interface ValueCallback<T> {

    /**
     * Called once for each value delivered.
     */
    void onReceived(T data);
}
