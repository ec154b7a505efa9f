package com.quararen.renovace2.request.download;

/**
 * Download events, called on the main thread; onProgress reports done = true once the file is
 * complete.
 */
public interface DownloadListener {
    void onStart();

    void onProgress(long currentLength, long total, boolean done);

    void onError(Throwable throwable);
}
