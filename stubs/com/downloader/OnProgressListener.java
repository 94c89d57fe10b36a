// Stand-in for the PRDownloader library, which no registry serves here: progress callback.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
