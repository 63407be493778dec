package com.calbedor.rnkitnative.module;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Fresco's image cache for JS: prefetch an image to the disk cache, ask whether one is cached,
 * clear the caches. Rejects with "-1" while Fresco is not initialized.
 */
public class UCFrescoModule extends ReactContextBaseJavaModule {

    public UCFrescoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "UCFrescoModule";
    }

    private ImagePipeline pipeline(Promise promise) {
        if (!Fresco.hasBeenInitialized()) {
            promise.reject("-1", "Fresco not initialized");
            return null;
        }
        return Fresco.getImagePipeline();
    }

    @ReactMethod
    public void prefetchImage(String url, Promise promise) {
        if (TextUtils.isEmpty(url)) {
            promise.reject("-1", "url is empty");
            return;
        }
        ImagePipeline pipeline = pipeline(promise);
        if (pipeline != null) {
            pipeline.prefetchToDiskCache(ImageRequest.fromUri(Uri.parse(url)), null);
            promise.resolve(true);
        }
    }

    @ReactMethod
    public void isInMemoryCache(String url, Promise promise) {
        if (TextUtils.isEmpty(url)) {
            promise.reject("-1", "url is empty");
            return;
        }
        ImagePipeline pipeline = pipeline(promise);
        if (pipeline != null) {
            promise.resolve(pipeline.isInBitmapMemoryCache(Uri.parse(url)));
        }
    }

    @ReactMethod
    public void clearMemoryCache(Promise promise) {
        ImagePipeline pipeline = pipeline(promise);
        if (pipeline != null) {
            pipeline.clearMemoryCaches();
            promise.resolve(true);
        }
    }

    @ReactMethod
    public void clearCache(Promise promise) {
        ImagePipeline pipeline = pipeline(promise);
        if (pipeline != null) {
            pipeline.clearCaches();
            promise.resolve(true);
        }
    }
}
