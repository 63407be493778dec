package com.melrilio.ahnetwork.upload;

import android.os.Handler;
import android.os.Looper;

import com.melrilio.ahnetwork.http.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads one file as a multipart POST (the form fields in params, the file under the part name
 * FromDataName), reporting progress, failure or the answer text on the main thread. The upload is
 * tagged by the file path, so HttpUtil.cancel(path) stops it.
 */
public class UploadUitl {

    /** How the file part is typed. */
    public enum ContentType {
        FILE("multipart/form-data"), STREAM("application/octet-stream");

        final String mime;

        ContentType(String mime) {
            this.mime = mime;
        }
    }

    /** The form name of the file part. */
    public enum FromDataName {
        FILE("file"), DATA("data");

        final String name;

        FromDataName(String name) {
            this.name = name;
        }
    }

    public interface UploadListener<T> {
        void progress(String url, long current, long totalLength);

        void fail(String url, String error);

        void success(String url, String result);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void upload(final String path, Map<String, String> params, final String url, ContentType contentType,
                                  FromDataName fromDataName, final UploadListener<T> listener) {
        final File file = new File(path);
        if (!file.isFile()) {
            post(listener, new Runnable() {
                @Override
                public void run() {
                    listener.fail(url, "file not found: " + path);
                }
            });
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        body.addFormDataPart(fromDataName.name, file.getName(), new ProgressFileBody(file, MediaType.parse(contentType.mime), url, listener));
        final Call<String> call = HttpUtil.service().upload(url, body.build());
        HttpUtil.track(path, call);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> c, final Response<String> response) {
                HttpUtil.untrack(path, c);
                post(listener, new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            listener.success(url, response.body());
                        } else {
                            listener.fail(url, "HTTP " + response.code());
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<String> c, final Throwable t) {
                HttpUtil.untrack(path, c);
                post(listener, new Runnable() {
                    @Override
                    public void run() {
                        listener.fail(url, String.valueOf(t.getMessage()));
                    }
                });
            }
        });
    }

    private static void post(UploadListener<?> listener, Runnable r) {
        if (listener != null) {
            MAIN.post(r);
        }
    }

    /** The file as a request body that reports how much of it has been sent. */
    private static class ProgressFileBody extends RequestBody {
        private final File file;
        private final MediaType type;
        private final String url;
        private final UploadListener<?> listener;

        ProgressFileBody(File file, MediaType type, String url, UploadListener<?> listener) {
            this.file = file;
            this.type = type;
            this.url = url;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = file.length();
            long sent = 0;
            try (InputStream in = new FileInputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    sink.write(buf, 0, n);
                    sent += n;
                    final long done = sent;
                    post(listener, new Runnable() {
                        @Override
                        public void run() {
                            listener.progress(url, done, total);
                        }
                    });
                }
            }
        }
    }
}
