package com.calbedor.rnkitnative.component;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahkit.utils.ImageLoader;
import com.calbedor.rnkitnative.RNAssetManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.annotation.Nullable;

public class AHRNImageView extends FrameLayout {
    private String cacheKey;

    public AHRNImageView(Context context, String cacheKey) {
        super(context);
        this.cacheKey = cacheKey;
    }

    /**
     * Missing keys fall back to an empty uri, isCircle false and cornerRadius 0. When both uris
     * are empty the method returns before touching the children, so the image already shown stays.
     */
    public void setData(ReadableMap map) {
        if (map == null)
            return;
        Context context = getContext();
        if (context == null)
            return;
        final String defaultUri = map.hasKey("defaultUri") ? map.getString("defaultUri") : "";
        final String uri = map.hasKey("uri") ? map.getString("uri") : "";
        boolean isCircle = map.hasKey("isCircle") && map.getBoolean("isCircle");
        int cornerRadius = map.hasKey("cornerRadius") ? map.getInt("cornerRadius") : 0;
        Dynamic insets = map.hasKey("capInsets") ? map.getDynamic("capInsets") : null;
        if (TextUtils.isEmpty(defaultUri) && TextUtils.isEmpty(uri))
            return;
        // Drops the previous drawee so that repeated setData calls replace the image instead of
        // stacking views.
        removeAllViews();
        final SimpleDraweeView draweeView = new SimpleDraweeView(getContext());
        addView(draweeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Measures and places the new child at this view's current size; relayout does nothing
        // while the frame still has no size.
        relayout();
        if (insets != null) {
            insets.isNull();
        }
        // The default image is loaded with both flags true, which makes it a placeholder. Both of
        // its callbacks start the main uri, so a default image that fails to load does not block
        // the real one.
        if (!TextUtils.isEmpty(defaultUri)) {
            loadImage(draweeView, defaultUri, true, true, new LoadCallback() {
                @Override
                public void onSuccess() {
                    loadImage(draweeView, uri, false, false, null);
                }

                @Override
                public void onFailure() {
                    loadImage(draweeView, uri, false, false, null);
                }
            });
        } else {
            // If uri is also empty here, loadImage only reports a failure to a null callback and
            // nothing is shown.
            loadImage(draweeView, uri, false, false, null);
        }
        // cornerRadius is given in dp and converted to pixels. Any existing RoundingParams object
        // is reused so that the radius and circle settings end up on the same object.
        if (cornerRadius > 0) {
            RoundingParams params = draweeView.getHierarchy().getRoundingParams();
            if (params == null)
                params = new RoundingParams();
            params.setCornersRadius(DeviceUtil.dpToPx(context, cornerRadius));
            draweeView.getHierarchy().setRoundingParams(params);
        }
        if (isCircle) {
            RoundingParams params = draweeView.getHierarchy().getRoundingParams();
            if (params == null)
                params = new RoundingParams();
            params.setRoundAsCircle(true);
            draweeView.getHierarchy().setRoundingParams(params);
        }
    }

    /**
     * Measures with EXACTLY specs at the current width and height, then lays out at the same
     * bounds. It is skipped when either size is 0, for example before the first layout pass.
     */
    public void relayout() {
        final int width = getWidth();
        final int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getLeft() + getWidth(), getTop() + getHeight());
    }

    /**
     * Passes loadFromUri as false, so a default image is decoded locally by decodeDrawable and not
     * fetched through ImageLoader.
     */
    private void loadImage(SimpleDraweeView draweeView, String uri, boolean isDefaultUri, boolean isUseDefaultUri, final LoadCallback callback) {
        loadImage(draweeView, uri, isDefaultUri, isUseDefaultUri, false, callback);
    }

    private static final String TAG = "AHRNImageView";

    /**
     * Reports onFailure and stops if the view is null, the uri is empty or the uri cannot be
     * resolved. When isDefaultUri and isUseDefaultUri are both true, the image becomes a
     * placeholder. Any other image is set as the drawee's Fresco controller, and the listener
     * below reports its outcome.
     */
    private void loadImage(SimpleDraweeView draweeView, final String uri, final boolean isDefaultUri, final boolean isUseDefaultUri, final boolean loadFromUri, final LoadCallback callback) {
        if (draweeView == null) {
            if (callback != null)
                callback.onFailure();
            return;
        }
        if (TextUtils.isEmpty(uri)) {
            if (callback != null)
                callback.onFailure();
            return;
        }
        final Uri uriObj = resolveUri(uri);
        if (uriObj == null) {
            if (callback != null)
                callback.onFailure();
            return;
        }
        if (isDefaultUri && isUseDefaultUri) {
            if (loadFromUri) {
                loadFromUri(draweeView, uriObj, callback);
            } else {
                Drawable placeHolder = null;
                try {
                    // Uses the raw string rather than uriObj, because resolveLocalDrawable handles
                    // the apk and sdcard schemes itself. For any other scheme it returns null and
                    // no placeholder is set.
                    placeHolder = decodeDrawable(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (placeHolder != null) {
                    draweeView.getHierarchy().setPlaceholderImage(placeHolder);
                }
                // onSuccess fires even when no placeholder could be decoded, so the main uri still
                // loads afterwards.
                if (callback != null)
                    callback.onSuccess();
            }
        } else {
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            // setOldController lets Fresco reuse the drawee's previous controller. Auto-play
            // starts animated images as soon as they are set.
            draweeView.setController(builder.setUri(uriObj)
                    .setAutoPlayAnimations(true)
                    .setOldController(draweeView.getController()).setControllerListener(new ControllerListener() {
                        @Override
                        public void onSubmit(String id, Object callerContext) {
                        }

                        @Override
                        public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                            handleFinalImage(id, (ImageInfo) imageInfo, animatable);
                        }

                        @Override
                        public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
                            handleIntermediateImage(id, (ImageInfo) imageInfo);
                        }

                        @Override
                        public void onIntermediateImageFailed(String id, Throwable throwable) {

                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            if (callback != null)
                                callback.onFailure();
                        }

                        @Override
                        public void onRelease(String id) {
                        }

                        public void handleIntermediateImage(String id, @Nullable ImageInfo imageInfo) {

                        }

                        // Only https uris are resized to the screen width. If the image is a
                        // default one loaded through the controller, it gets a grey background and
                        // CENTER_INSIDE. Otherwise the background is transparent (alpha 0) and
                        // FIT_XY stretches the image to the view.
                        public void handleFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                            if (uri.startsWith("https://"))
                                scaleToScreenWidth(draweeView, imageInfo.getWidth(), imageInfo.getHeight());
                            if (isDefaultUri && !isUseDefaultUri) {
                                draweeView.setBackgroundColor(0xFFF8F8F8);
                                draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                            } else {
                                draweeView.setBackgroundColor(0x00F8F8F8);
                                draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                            }
                            if (callback != null)
                                callback.onSuccess();
                        }
                    }).build());
        }
    }

    /**
     * Only shrinks images wider than the display and keeps their aspect ratio. Example: a
     * 2160×1080 image on a 1080 px wide screen gets width 1080 and height (int)(1080 × 1080/2160)
     * = 540. Narrower images keep the MATCH_PARENT params set in setData.
     */
    private void scaleToScreenWidth(SimpleDraweeView draweeView, int bitmapWidth, int bitmapHeight) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        if (bitmapWidth > screenWidth) {
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) draweeView.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = (int) (screenWidth * ((float) bitmapHeight / (float) bitmapWidth));
            draweeView.setLayoutParams(layoutParams);
        }
    }

    private Uri resolveUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        Context context = getContext();
        if (context == null) {
            return null;
        }
        Uri uriObj = Uri.parse(uri);
        if (uriObj == null) {
            return null;
        }
        String scheme = uriObj.getScheme();
        String host = uriObj.getHost();
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(host)) {
            return null;
        }
        if (scheme.startsWith("apk")) {
            int id = getResources().getIdentifier(host, "drawable", context.getPackageName());
            return Uri.parse("res://" + context.getPackageName() + "/" + id);
        } else if (scheme.startsWith("sdcard")) {
            String name2 = uri.substring("sdcard://".length(), uri.length());
            String assetZip = RNAssetManager.getAssetZip(context, cacheKey);
            if (!TextUtils.isEmpty(assetZip) && assetZip.startsWith("assets://")) {
                return Uri.parse("asset:///" + assetZip.replace("assets://", "") + "/sdcard_images/" + name2);
            }
            return Uri.parse("file://" + assetZip + "/sdcard_images/" + name2);
        }
        return uriObj;
    }

    /**
     * Reports the outcome of one load step; setData uses it to start the main image after the
     * default one.
     */
    private interface LoadCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Passes only the scheme and the host, so for sdcard uris the name is just the host part.
     */
    private Drawable decodeDrawable(String uri) throws Exception {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        Uri uriObj = Uri.parse(uri);
        if (uriObj == null) {
            return null;
        }
        String scheme = uriObj.getScheme();
        String host = uriObj.getHost();
        return resolveLocalDrawable(scheme, host);
    }

    /**
     * 解析本地图片: apk://name 或 sdcard://name
     */

    private Drawable resolveLocalDrawable(String scheme, String name) {
        // For apk the drawable is looked up by resource name. For sdcard a bitmap is decoded from
        // the APK assets or from the file system. Any other scheme returns null.
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(name)) {
            return null;
        }
        Context context = getContext();
        if (context == null) {
            return null;
        }
        if (scheme.startsWith("apk")) {
            int id = getResources().getIdentifier(name, "drawable", context.getPackageName());
            return getResources().getDrawable(id);
        } else if (scheme.startsWith("sdcard")) {
            String assetZip = RNAssetManager.getAssetZip(context, cacheKey);
            String fileName = assetZip + "/sdcard_images/" + name;
            if (!TextUtils.isEmpty(assetZip) && assetZip.startsWith("assets://")) {
                fileName = assetZip.replace("assets://", "") + "/sdcard_images/" + name;
                AssetManager am = getResources().getAssets();
                Bitmap bitmap = null;
                try {
                    InputStream is = am.open(fileName);
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    return null;
                }
                return new BitmapDrawable(bitmap);
            }
            // If the file cannot be opened, the error is logged and null is returned.
            FileInputStream is = null;
            try {
                is = new FileInputStream(fileName);
            } catch (Exception e) {
                Log.e(TAG, null, e);
            }
            if (is == null) {
                return null;
            }
            Bitmap bitmap = null;
            // The finally block closes the stream even when decoding throws.
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, null, e);
                }
            }
            if (bitmap == null) {
                return null;
            }
            return new BitmapDrawable(bitmap);
        }
        return null;
    }

    /**
     * Fails through the callback on a null view or null uri. For a res uri, the path "/123" is
     * parsed to id 123 and that drawable is set as the placeholder straight away; a parse or
     * lookup failure there is only logged. Any other uri is fetched through ImageLoader.
     */
    private void loadFromUri(SimpleDraweeView draweeView, Uri uri, final LoadCallback callback) {
        if (draweeView == null) {
            if (callback != null)
                callback.onFailure();
            return;
        }
        if (uri == null) {
            if (callback != null)
                callback.onFailure();
            return;
        }
        if ("res".equals(uri.getScheme())) {
            try {
                int id = Integer.parseInt(uri.getPath().substring(1));
                draweeView.getHierarchy().setPlaceholderImage(getResources().getDrawable(id));
                if (callback != null)
                    callback.onSuccess();
            } catch (Exception e) {
                Log.e(TAG, null, e);
            }
            return;
        }
        final SimpleDraweeView finalDraweeView = draweeView;
        ImageLoader.loadBitmap(getContext(), uri.toString(), draweeView, new ImageLoader.ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                // Re-encodes the bitmap as PNG at quality 100 and decodes it again, with inDensity
                // set to densityDpi / density and inTargetDensity set to densityDpi. Example:
                // densityDpi 480 and density 3.0 give 160 → 480, so a 100×50 bitmap becomes
                // 300×150.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                InputStream in = new ByteArrayInputStream(baos.toByteArray());

                DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inDensity = (int) (dm.densityDpi / (double) dm.density);
                opts.inTargetDensity = dm.densityDpi;
                bitmap = BitmapFactory.decodeStream(in, null, opts);
                setBitmapPlaceholder(finalDraweeView, bitmap, callback);
            }

            @Override
            public void onLoadFailed2() {
                if (callback != null)
                    callback.onFailure();
            }
        });
    }

    /**
     * Fails through the callback on a null view or on a null or recycled bitmap. Any exception
     * after that is only printed.
     */
    private void setBitmapPlaceholder(final SimpleDraweeView draweeView, Bitmap bitmap, final LoadCallback callback) {
        try {
            if (draweeView == null) {
                if (callback != null)
                    callback.onFailure();
                return;
            }
            if (bitmap == null || bitmap.isRecycled()) {
                if (callback != null)
                    callback.onFailure();
                return;
            }
            Drawable placeHolder = null;
            byte[] chunk = bitmap.getNinePatchChunk();
            // A bitmap carrying a valid nine-patch chunk becomes a stretchable NinePatchDrawable
            // with empty padding; any other bitmap becomes a plain BitmapDrawable.
            if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
                placeHolder = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
            } else {
                placeHolder = new BitmapDrawable(bitmap);
            }
            final GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
            final Drawable finalPlaceHolder = placeHolder;
            // The hierarchy is changed and onSuccess is called on the main thread: directly when
            // already there, otherwise posted to this view's message queue.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                hierarchy.setPlaceholderImage(finalPlaceHolder);
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        hierarchy.setPlaceholderImage(finalPlaceHolder);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
