// Stand-in for the PRDownloader library, which no registry serves here: cancel callback (never cancelled here).
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
