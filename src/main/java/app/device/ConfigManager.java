package app.device;

import com.alvilin.copy.bean.AppConfig;

/**
 * Holds the app config from the server and the timing values taken from the index config. Until
 * the server answers, the config is empty and the values are the defaults UserSession also falls
 * back to (60 s, 3).
 */
public class ConfigManager {
    public volatile static ConfigManager instance;
    /**
     * It starts as an empty AppConfig, not null, so callers can read it before the server answers.
     */
    public AppConfig config = new AppConfig();
    // seconds a float box waits after a reward
    public int intervalSeconds = 60;
    // seconds of the retry countdown in the reward dialogs
    public int retryCountdownSeconds = 3;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public AppConfig getConfig() {
        return config;
    }

    public void setConfig(AppConfig config) {
        this.config = config;
    }

    public int getIntervalSeconds() {
        return intervalSeconds;
    }

    public void setIntervalSeconds(int intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }

    public int getRetryCountdownSeconds() {
        return retryCountdownSeconds;
    }

    public void setRetryCountdownSeconds(int retryCountdownSeconds) {
        this.retryCountdownSeconds = retryCountdownSeconds;
    }
}
