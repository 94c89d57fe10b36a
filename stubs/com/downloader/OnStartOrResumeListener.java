// Stand-in for the PRDownloader library, which no registry serves here: start/resume callback.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
