// Stand-in for the Umeng analytics SDK: MobclickAgent (page collection).
package com.umeng.analytics;

/**
 * Records the page collection mode in a static field.
 */
public class MobclickAgent {

    public static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    /**
     * AUTO collects activity pages by itself; MANUAL leaves it to the app.
     */
    public enum PageMode {
        AUTO, MANUAL
    }
}
