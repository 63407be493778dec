package com.calbedor.ahkit.okhttp3;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The OkHttp client the image loader's OkHttp model loader shares. */
public class OkHttpClientProvider {

    public static OkHttpClient provideClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }
}
