/*
 * Plugs OkHttpFetcher into Glide. The factory builds loaders around one OkHttpClient, and each
 * loader wraps every GlideUrl in a fetcher that uses that client.
 */
package com.calbedor.ahkit.okhttp3;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class OkHttpModelLoader implements ModelLoader<GlideUrl, InputStream> {
    private final OkHttpClient client;

    public static class OkHttpLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Created lazily by getSharedClient with double-checked locking; volatile makes the client
         * set inside the lock visible to threads that skip the lock.
         */
        private static volatile OkHttpClient sharedClient;

        private static OkHttpClient getSharedClient(){
            if(sharedClient == null){
                synchronized (OkHttpLoaderFactory.class){
                    if(sharedClient == null)
                        sharedClient = OkHttpClientProvider.provideClient();
                }
            }
            return sharedClient;
        }

        private OkHttpClient client;

        /**
         * The no-argument constructor reuses one client across all factories created this way.
         */
        public OkHttpLoaderFactory() {
            this(getSharedClient());
        }

        public OkHttpLoaderFactory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpModelLoader(client);
        }

        @Override
        public void teardown() {

        }
    }

    public OkHttpModelLoader(OkHttpClient client) {
        this.client = client;
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // The GlideUrl itself serves as the key for this load.
        return new LoadData<>(model, new OkHttpFetcher(client, model));
    }

    @Override
    public boolean handles(GlideUrl model) {
        // Accepts every GlideUrl without checking its scheme or host.
        return true;
    }
}
