// Stand-in for the PRDownloader library, which no registry serves here: entry point that builds a download request.
package com.downloader;

public final class PRDownloader {

    private PRDownloader() {
    }

    /**
     * Works without initialize(context), which PRDownloader needs before any download.
     */
    public static Builder download(String url, String dirPath, String fileName) {
        return new Builder(url, dirPath, fileName);
    }

    public static class Builder {
        private final String url, dirPath, fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, dirPath, fileName);
        }
    }
}
