package ad.loader;

/**
 * Outcome of one rewarded video play. The video dialog fills it through the setters; the claim
 * reads it through the getters. A play counts as successful only when the reward callback gave a
 * show id.
 */
public class VideoPlayResult {
    /**
     * Every field keeps its Java default until its setter runs, so a result built with only an
     * error message has a false showIdValid, an ecpm of 0.0 and a watch time of 0.
     */
    private int networkFirmId;
    private boolean playClicked;
    private String errorMessage;
    private double ecpm;
    private int watchSeconds;
    private String customCode;
    private String showId;
    private boolean showIdValid;

    public VideoPlayResult() {
    }

    /**
     * A failed play that never reached the reward callback.
     */
    public VideoPlayResult(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setNetworkFirmId(int networkFirmId) {
        this.networkFirmId = networkFirmId;
    }

    public void setPlayClicked(boolean playClicked) {
        this.playClicked = playClicked;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public void setWatchSeconds(int watchSeconds) {
        this.watchSeconds = watchSeconds;
    }

    public void setCustomCode(String customCode) {
        this.customCode = customCode;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setShowIdValid(boolean showIdValid) {
        this.showIdValid = showIdValid;
    }

    /**
     * Success rests only on the flag set by the reward callback. A show id stored without
     * setShowIdValid(true) does not count.
     */
    public boolean isSuccess() {
        return showIdValid;
    }

    /**
     * The show id of the rewarded play.
     */
    public String getTransId() {
        return showId;
    }

    /**
     * The code that was sent to the SDK as custom data for this play.
     */
    public String getVideoCode() {
        return customCode;
    }

    public double getCpm() {
        return ecpm;
    }

    /**
     * The ad network (network firm id) that served the play.
     */
    public int getPrimeRit() {
        return networkFirmId;
    }

    /**
     * Seconds from play start to close.
     */
    public int getPreviewTime() {
        return watchSeconds;
    }

    public boolean isClickAdv() {
        return playClicked;
    }
}
