/*
 * Fetches one URL with a shared OkHttpClient of its own and streams the body into the file at
 * savePath. download calls onStart at once on the caller's thread, then runs the request on io.
 * Each buffer written emits a progress pair, and a final triple marks completion. These events,
 * and any failure, reach the listener on the main thread.
 */
package com.quararen.renovace2.request.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a full URL to savePath on the io scheduler, reporting progress on the main thread.
 */
public class DownloadRequest {
    /**
     * One client serves every download; it is separate from any Config's client and its
     * interceptors.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String url;
    private String savePath;

    public DownloadRequest(String url) {
        this.url = url;
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public void download(final DownloadListener listener) {
        listener.onStart();
        Observable.<long[]>create(emitter -> {
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    // Anything thrown inside create reaches listener.onError.
                    throw new IOException("HTTP " + response.code() + " " + url);
                }
                ResponseBody body = response.body();
                // OkHttp reports -1 when the length is unknown, and that value is passed on as
                // total.
                long total = body.contentLength();
                File file = new File(savePath);
                file.getParentFile().mkdirs();
                long current = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        current += n;
                        emitter.onNext(new long[]{current, total});
                    }
                }
                // The third element makes p.length 3, so only this event reports done. For a
                // 20,000-byte file the events end with {20000, 20000} and then {20000, 20000, 1}.
                emitter.onNext(new long[]{current, total, 1});
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(p -> listener.onProgress(p[0], p[1], p.length == 3), listener::onError);
    }
}
