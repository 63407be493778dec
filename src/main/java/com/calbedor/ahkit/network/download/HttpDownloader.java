package com.calbedor.ahkit.network.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calbedor.ahkit.network.ResponseHandler;
import com.calbedor.ahnetwork.AppHolder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a URL on a background thread into what the handler opens (memory or a file) and
 * reports start, progress, success or failure on the main thread. The application's URL hook
 * (AppHolder) may point the URL elsewhere, as for every other request.
 */
public class HttpDownloader {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final int TIMEOUT_MS = 20000;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void start(final String url, final ResponseHandler handler) {
        if (handler == null) {
            throw new IllegalArgumentException("handler must not be null");
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, handler);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.deliverSuccess();
                        }
                    });
                } catch (final Exception e) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.deliverFailure(e);
                        }
                    });
                }
            }
        });
    }

    private void download(String url, final ResponseHandler handler) throws IOException {
        if (TextUtils.isEmpty(url)) {
            throw new IOException("empty url");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(resolveUrl(url)).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            final long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = handler.openOutput()) {
                byte[] buffer = new byte[8192];
                long written = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    written += n;
                    final long soFar = written;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onProgress(soFar, total);
                        }
                    });
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String resolveUrl(String url) {
        AppHolder.HostListener listener = AppHolder.getListener();
        if (listener != null) {
            String resolved = listener.resolveUrl(url);
            if (!TextUtils.isEmpty(resolved)) {
                return resolved;
            }
        }
        return url;
    }
}
