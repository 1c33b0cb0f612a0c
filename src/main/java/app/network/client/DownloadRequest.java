package app.network.client;

import java.io.File;

/**
 * One file download: the URL is host + pathAndQuery, and the file is saved in dir under the last
 * segment of the path. Build it with DownloadRequest.Builder.
 */
public class DownloadRequest {
    private final String host;
    private final String pathAndQuery;
    private final File dir;
    private final boolean callbackOnMainThread;

    private DownloadRequest(Builder builder) {
        host = builder.host;
        pathAndQuery = builder.pathAndQuery;
        dir = builder.dir;
        callbackOnMainThread = builder.callbackOnMainThread;
    }

    public String getUrl() {
        return host + pathAndQuery;
    }

    public File getDir() {
        return dir;
    }

    /**
     * The last path segment, without the query: "/files/app.apk?v=2" gives "app.apk".
     */
    public String getFileName() {
        String path = pathAndQuery;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // With no '/' the whole path is the name; a path ending in '/' gives an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public boolean isCallbackOnMainThread() {
        return callbackOnMainThread;
    }

    public static class Builder {
        private final String host;
        private final String pathAndQuery;
        private final File dir;
        /**
         * Defaults to false, so callbacks run on OkHttp's thread unless set.
         */
        private boolean callbackOnMainThread;

        public Builder(String host, String pathAndQuery, File dir) {
            this.host = host;
            this.pathAndQuery = pathAndQuery;
            this.dir = dir;
        }

        public Builder setCallbackOnMainThread(boolean callbackOnMainThread) {
            this.callbackOnMainThread = callbackOnMainThread;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
