// Stand-in for the PRDownloader library, which no registry serves here: pause callback (never paused here).
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
