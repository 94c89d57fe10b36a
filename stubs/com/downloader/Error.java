// Stand-in for the PRDownloader library, which no registry serves here: a failed download (HTTP code, 0 = connection failure).
package com.downloader;

public class Error {
    private final int responseCode;

    public Error(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
