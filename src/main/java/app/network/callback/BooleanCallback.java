package app.network.callback;

/**
 * Reports a yes/no outcome, for example whether an answer was right.
 */
public interface BooleanCallback {

    /**
     * Called with the outcome; true means yes.
     */
    void onResult(boolean data);
}
