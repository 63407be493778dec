package com.melrilio.ahnetwork.http;

import android.os.Handler;
import android.os.Looper;

import com.melrilio.ahnetwork.http.callback.Failed;
import com.melrilio.ahnetwork.http.callback.Progress;
import com.melrilio.ahnetwork.http.callback.Success;
import com.melrilio.ahnetwork.http.exception.BaseHttpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Requests through HttpService: GET or POST form requests answered as text, and downloads saved
 * to a file. Callbacks run on the main thread. Requests are kept by tag so cancel(tag) stops them.
 */
public class HttpUtil {

    public enum Method {
        GET, POST
    }

    private static final Map<Object, List<Call<?>>> CALLS = new HashMap<>();
    private static HttpService sService;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static synchronized HttpService service() {
        if (sService == null) {
            sService = new Retrofit.Builder()
                    .baseUrl("http://localhost/")
                    .client(new OkHttpClient())
                    .addConverterFactory(new Converter.Factory() {
                        @Override
                        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                            if (type == String.class) {
                                return new Converter<ResponseBody, String>() {
                                    @Override
                                    public String convert(ResponseBody value) throws IOException {
                                        return value.string();
                                    }
                                };
                            }
                            return null;
                        }
                    })
                    .build()
                    .create(HttpService.class);
        }
        return sService;
    }

    /** Cancels every request started with this tag; their Failed callbacks get CANCEL. */
    public static void cancel(Object tag) {
        List<Call<?>> calls;
        synchronized (CALLS) {
            calls = CALLS.remove(tag);
        }
        if (calls != null) {
            for (Call<?> c : calls) {
                c.cancel();
            }
        }
    }

    /** Keeps call under tag so cancel(tag) reaches it; UploadUitl tags its uploads by file path. */
    public static void track(Object tag, Call<?> call) {
        if (tag == null) {
            return;
        }
        synchronized (CALLS) {
            List<Call<?>> list = CALLS.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                CALLS.put(tag, list);
            }
            list.add(call);
        }
    }

    public static void untrack(Object tag, Call<?> call) {
        if (tag == null) {
            return;
        }
        synchronized (CALLS) {
            List<Call<?>> list = CALLS.get(tag);
            if (list != null) {
                list.remove(call);
                if (list.isEmpty()) {
                    CALLS.remove(tag);
                }
            }
        }
    }

    public static class Builder {
        private Object tag;
        private String url;
        private Method method = Method.GET;
        private Map<String, String> params = new HashMap<>();
        private Map<String, String> headers = new HashMap<>();
        private String savePath;
        private Progress progress;
        private Success success;
        private Failed failed;

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(Method method) {
            this.method = method;
            return this;
        }

        public Builder params(Map<String, String> params) {
            if (params != null) {
                this.params = params;
            }
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            if (headers != null) {
                this.headers = headers;
            }
            return this;
        }

        public Builder savePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Builder progress(Progress progress) {
            this.progress = progress;
            return this;
        }

        public Builder success(Success success) {
            this.success = success;
            return this;
        }

        public Builder failed(Failed failed) {
            this.failed = failed;
            return this;
        }

        /** Sends the request; sync runs it on this thread, else in the background. */
        public void doRequest(boolean sync) {
            final Call<String> call = method == Method.POST
                    ? service().post(headers, url, params)
                    : service().get(headers, url, params);
            track(tag, call);
            Callback<String> cb = new Callback<String>() {
                @Override
                public void onResponse(Call<String> c, Response<String> response) {
                    untrack(tag, c);
                    if (response.isSuccessful()) {
                        postSuccess(c, response.body());
                    } else {
                        postFailed(c, new BaseHttpException(BaseHttpException.TypeException.HTTP_FAILED, "HTTP " + response.code()));
                    }
                }

                @Override
                public void onFailure(Call<String> c, Throwable t) {
                    untrack(tag, c);
                    postFailed(c, new BaseHttpException(c.isCanceled() ? BaseHttpException.TypeException.CANCEL
                            : BaseHttpException.TypeException.NETWORK_FAILED, String.valueOf(t.getMessage())));
                }
            };
            if (sync) {
                try {
                    cb.onResponse(call, call.execute());
                } catch (IOException e) {
                    cb.onFailure(call, e);
                }
            } else {
                call.enqueue(cb);
            }
        }

        /** Downloads url into savePath; Success gets the saved path. */
        public void download(final boolean sync) {
            final Call<ResponseBody> call = service().download(headers, url, params);
            track(tag, call);
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    try {
                        Response<ResponseBody> response = call.execute();
                        if (!response.isSuccessful() || response.body() == null) {
                            postFailed(call, new BaseHttpException(BaseHttpException.TypeException.HTTP_FAILED, "HTTP " + response.code()));
                            return;
                        }
                        save(response.body());
                        postSuccess(call, savePath);
                    } catch (IOException e) {
                        postFailed(call, new BaseHttpException(call.isCanceled() ? BaseHttpException.TypeException.CANCEL
                                : BaseHttpException.TypeException.IO_FAILED, String.valueOf(e.getMessage())));
                    } finally {
                        untrack(tag, call);
                    }
                }
            };
            if (sync) {
                run.run();
            } else {
                new Thread(run, "HttpUtil-download").start();
            }
        }

        private void save(ResponseBody body) throws IOException {
            File file = new File(savePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            final long total = body.contentLength();
            long read = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    read += n;
                    final long done = read;
                    if (progress != null) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                progress.progress(total, done);
                            }
                        });
                    }
                }
            }
        }

        private void postSuccess(final Call call, final String result) {
            if (success == null) {
                return;
            }
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    success.success(call, result);
                }
            });
        }

        private void postFailed(final Call call, final BaseHttpException e) {
            if (failed == null) {
                return;
            }
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    failed.failed(call, e);
                }
            });
        }
    }
}
