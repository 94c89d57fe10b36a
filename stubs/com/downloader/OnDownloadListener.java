// Stand-in for the PRDownloader library, which no registry serves here: completion and error callbacks.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
