// Stand-in for the PRDownloader library, which no registry serves here: one HTTP GET through OkHttp into dirPath/fileName.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final String url, dirPath, fileName;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener startListener;
    private OnProgressListener progressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener l) {
        startListener = l;
        return this;
    }

    // A download here is never paused or cancelled, so these listeners are never called.
    public DownloadRequest setOnPauseListener(OnPauseListener l) {
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener l) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener l) {
        progressListener = l;
        return this;
    }

    public int start(OnDownloadListener listener) {
        int id = NEXT_ID.getAndIncrement();
        // Each download runs on a new thread of its own, with no pool or queue, unlike
        // PRDownloader's executor.
        new Thread(() -> run(listener), "download-" + id).start();
        return id;
    }

    private void run(OnDownloadListener listener) {
        File file = new File(dirPath, fileName);
        if (startListener != null) {
            main.post(startListener::onStartOrResume);
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                int code = response.code();
                main.post(() -> listener.onError(new Error(code)));
                return;
            }
            file.getParentFile().mkdirs();
            long total = response.body().contentLength();
            long done = 0;
            byte[] buf = new byte[8192];
            // The file is always written from its first byte, whereas PRDownloader can resume a
            // partly downloaded file.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    if (progressListener != null) {
                        Progress p = new Progress(done, total);
                        main.post(() -> progressListener.onProgress(p));
                    }
                }
            }
            main.post(listener::onDownloadComplete);
        } catch (Exception e) {
            file.delete();
            main.post(() -> listener.onError(new Error(0)));
        }
    }
}
