/*
 * Fetches a Glide URL over OkHttp and hands the response body to Glide as an InputStream. loadData
 * copies the URL and its headers into a request and enqueues it, so results arrive on an OkHttp
 * callback thread. cleanup later closes the stream and body that the callback stored in this
 * instance's fields.
 */
package com.calbedor.ahkit.okhttp3;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpFetcher implements DataFetcher<InputStream> {
    private final OkHttpClient client;
    private final GlideUrl url;
    /**
     * Both fields are set by onResponse and stay null until a response arrives, so cleanup checks
     * each for null.
     */
    private InputStream inputStream;
    private ResponseBody responseBody;

    public OkHttpFetcher(OkHttpClient client, GlideUrl url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void loadData(Priority priority, final DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
        for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onLoadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Stored before the success check so that cleanup also closes the body of a failed
                // response.
                responseBody = response.body();
                if(response.isSuccessful()){
                    long contentLength = responseBody.contentLength();
                    // Wraps the byte stream with the body's declared length so Glide can compare
                    // it with the bytes actually read.
                    inputStream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
                    callback.onDataReady(inputStream);
                } else{
                    // Responses outside 200-299, such as a 404, fail with the HTTP message and
                    // status code, and no stream is opened.
                    callback.onLoadFailed(new HttpException(response.message(), response.code()));
                }
            }
        });
    }

    @Override
    public void cleanup() {
        // The stream is closed before the body it reads from; a close error is only printed.
        try {
            if(inputStream != null)
                inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(responseBody != null)
            responseBody.close();
    }

    @Override
    public void cancel() {

    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
