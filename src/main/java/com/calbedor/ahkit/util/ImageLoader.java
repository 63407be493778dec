/*
 * Wraps Glide image loads in static calls that first check whether the given Context or Fragment
 * can still host a load, and quietly skip the load when it cannot. A load that passes builds a
 * Glide request for a url, GIF or resource id, with an optional placeholder, disk-cache strategy
 * or transform, and sends it into an ImageView or a caller's target. The listener variants hand
 * Glide's success and failure to an ImageLoadCallback instead of filling the view. Two
 * BitmapTransformation subclasses draw circle and rounded-corner bitmaps, and the short methods at
 * the end only forward to the loads above.
 */
package com.calbedor.ahkit.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calbedor.ahkit.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.security.MessageDigest;

/**
 * 用于加载不同形式的url/资源的图片，如果context无效，图片不会加载
 */

public class ImageLoader {
    /**
     * A context is invalid when it is null, when it is an Activity that is finishing, when it is a
     * BaseActivity whose isVisible field is false, or, from API 17, when the Activity is
     * destroyed. Any non-Activity context, such as an application context, passes. A load started
     * while isVisible is false is dropped, not retried later.
     */
    private static boolean isContextInvalid(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return true;
                }
                if (context instanceof BaseActivity && !((BaseActivity) context).isVisible) {//如果是归属于APP的activity，差强用isVisable判断
                    return true;
                }
                if (Build.VERSION.SDK_INT >= 17) {
                    // isDestroyed exists only from API 17; catching NoSuchMethodError lets a
                    // device without it fall through and treat the activity as valid.
                    try {
                        boolean destroyed = activity.isDestroyed();
                        if (destroyed) {
                            return true;
                        }
                    } catch (NoSuchMethodError e) {
                        // do nothing
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * A fragment is invalid when it is null, has no activity, or its activity is finishing. From
     * API 17 the answer is whether that activity is destroyed, falling back to valid if
     * isDestroyed is missing. Below 17 a fragment that is not visible is invalid, so fragment
     * visibility is checked only on the older path.
     */
    private static boolean isFragmentInvalid(Fragment fragment) {
        if (fragment != null) {
            Activity activity = fragment.getActivity();
            if (activity != null && !activity.isFinishing()) {
                if (Build.VERSION.SDK_INT >= 17) {
                    try {
                        return activity.isDestroyed();
                    } catch (NoSuchMethodError e) {
                        // do nothing
                    }
                } else {//fragment无法知道是否在前台，干脆用是否可显示判断
                    if (!fragment.isVisible()) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * 加载图片的回调
     */
    public interface ImageLoadCallback<T> {
        /**
         * 下载成功的回调
         */
        void onLoadSuccess(T t);

        /**
         * 下载失败的回调
         */
        void onLoadFailed2();
    }


    /*****************************下面都是和Glide相关的封装**************************************************/

    public static void loadBitmapWithListener(Context context, String url, ImageView imageView, final ImageLoadCallback<Bitmap> listener) {
        if (isContextInvalid(context)) {
            return;
        }
        // The listener check runs only after the context check, so with an invalid context a null
        // listener returns quietly instead of throwing.
        if (listener == null) {
            throw new IllegalArgumentException("You must pass in a non null ImageLoadingListener<Bitmap>");
        }
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new BitmapImageViewTarget(imageView) {
                    // Neither override calls super, so Glide never puts the bitmap or an error
                    // drawable on imageView, and the view shows only what the callback sets.
                    // imageView still serves as the target Glide sizes the image for, and a later
                    // load into the same view replaces this request.
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        onBitmapReady(resource, transition);
                    }

                    // A plain helper, not a Glide callback; onResourceReady forwards here so that
                    // the success path ends in one place.
                    public void onBitmapReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        listener.onLoadSuccess(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // The callback learns only that the load failed; it receives neither the
                        // exception nor the error drawable.
                        listener.onLoadFailed2();
                    }
                });
    }

    /**
     * The caller's target decides what happens to the bitmap. A null target throws
     * IllegalArgumentException, but only once the context has passed the check.
     */
    public static void loadBitmapIntoTarget(Context context, String url, BitmapImageViewTarget target) {
        if (isContextInvalid(context)) {
            return;
        }
        if (target == null) {
            throw new IllegalArgumentException("You must pass in a non null ImageLoadingListener<Bitmap>");
        }
        Glide.with(context).asBitmap().load(url).into(target);
    }

    /**
     * 加载gif
     */
    public static void loadGif(Context context, String url, ImageView imageView) {
        if (isContextInvalid(context)) {
            return;
        }
        // asGif decodes the data as an animated GIF, so a url whose data is not a GIF fails the
        // load. DiskCacheStrategy.RESOURCE keeps only the decoded result on disk, not the
        // downloaded source.
        Glide.with(context)
                .asGif()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    public static void loadGifResource(Context context, Integer resourceId, ImageView imageView) {
        if (isContextInvalid(context)) {
            return;
        }
        // The Integer model makes Glide treat the value as an Android resource id rather than a
        // url.
        Glide.with(context)
                .asGif()
                .load(resourceId)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * Chosen over the Context overload when the argument's static type is Activity; it behaves the
     * same, with Glide binding the request to that activity's lifecycle.
     */
    public static void loadBitmapWithListener(Activity context, String url, ImageView imageView, final ImageLoadCallback<Bitmap> listener) {
        if (isContextInvalid(context)) {
            return;
        }
        if (listener == null) {
            throw new IllegalArgumentException("You must pass in a non null ImageLoadingListener<Bitmap>");
        }
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        onBitmapReady(resource, transition);
                    }


                    public void onBitmapReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        listener.onLoadSuccess(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        listener.onLoadFailed2();
                    }
                });
    }

    public static void loadBitmapWithListener(Fragment fragment, String url, ImageView imageView, final ImageLoadCallback<Bitmap> listener) {
        if (isFragmentInvalid(fragment)) {
            return;
        }
        if (listener == null) {
            throw new IllegalArgumentException("You must pass in a non null ImageLoadingListener<Bitmap>");
        }
        // Glide.with(fragment) ties the request to the fragment's lifecycle, so the request is
        // paused and cleared along with the fragment.
        Glide.with(fragment)
                .asBitmap()
                .load(url)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        onBitmapReady(resource, transition);
                    }

                    public void onBitmapReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        listener.onLoadSuccess(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        listener.onLoadFailed2();
                    }
                });
    }

    public static void loadBitmapWithPlaceholderAndListener(Fragment fragment, String url, final int placeholder, ImageView imageView, final ImageLoadCallback<Bitmap> listener) {
        if (isFragmentInvalid(fragment)) {
            return;
        }
        if (listener == null) {
            throw new IllegalArgumentException("You must pass in a non null ImageLoadingListener<Bitmap>");
        }
        Glide.with(fragment)
                .asBitmap()
                .load(url)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        onBitmapReady(resource, transition);
                    }

                    // Sets the placeholder as the view's background; super then sets Glide's
                    // placeholder drawable as the image, which is null here because the request
                    // sets none, so the old image is cleared. onResourceReady does not call super,
                    // so the background stays behind whatever the callback shows, and nothing here
                    // removes it.
                    @Override
                    public void onLoadStarted(Drawable placeholderDrawable) {
                        // view is the ImageView that this target was built with.
                        view.setBackgroundResource(placeholder);
                        super.onLoadStarted(placeholderDrawable);
                    }

                    public void onBitmapReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        listener.onLoadSuccess(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        listener.onLoadFailed2();
                    }
                });
    }

    /**
     * Context form of the same load, with the same background placeholder and callback handling as
     * the Fragment form.
     */
    public static void loadBitmapWithPlaceholderAndListener(Context context, String url, final int placeholder, ImageView imageView, final ImageLoadCallback<Bitmap> listener) {
        if (isContextInvalid(context)) {
            return;
        }
        if (listener == null) {
            throw new IllegalArgumentException("You must pass in a non null ImageLoadingListener<Bitmap>");
        }
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        onBitmapReady(resource, transition);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholderDrawable) {
                        view.setBackgroundResource(placeholder);
                        super.onLoadStarted(placeholderDrawable);
                    }

                    public void onBitmapReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        listener.onLoadSuccess(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        listener.onLoadFailed2();
                    }
                });
    }

    public static void loadResource(Context context, Integer resource, ImageView imageView) {
        if (isContextInvalid(context)) {
            return;
        }
        // resource is boxed to Integer, so Glide loads it as a resource id.
        Glide.with(context).load(resource).into(imageView);
    }

    public static void loadResource(Activity context, Integer resource, ImageView imageView) {
        if (isContextInvalid(context)) {
            return;
        }
        Glide.with(context).load(resource).into(imageView);
    }

    public static void loadResource(Fragment fragment, Integer resource, ImageView imageView) {
        if (isFragmentInvalid(fragment)) {
            return;
        }
        Glide.with(fragment).load(resource).into(imageView);
    }

    /**
     * Loads a resource id instead of a url. Inside the anonymous class, the callback's resource
     * parameter shadows the outer id. Unlike the url versions, a null listener is not rejected
     * here and is touched only when a callback runs.
     */
    public static void loadBitmapWithListener(Fragment fragment, Integer resource, ImageView imageView, final ImageLoadCallback<Bitmap> listener) {
        if (isFragmentInvalid(fragment)) {
            return;
        }
        Glide.with(fragment)
                .asBitmap()
                .load(resource)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        onBitmapReady(resource, transition);
                    }

                    public void onBitmapReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        listener.onLoadSuccess(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        listener.onLoadFailed2();
                    }
                });
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (isContextInvalid(context)) {
            return;
        }
        // Glide.with(context) picks the lifecycle from the context: an Activity context binds the
        // request to that activity, and an application context binds it to the application.
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Activity context, String url, ImageView imageView) {
        if (isContextInvalid(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Fragment fragment, String url, ImageView imageView) {
        if (isFragmentInvalid(fragment)) {
            return;
        }
        Glide.with(fragment).load(url).into(imageView);
    }

    public static void loadImageWithPlaceholder(Context context, String url, int placeholder, ImageView imageView) {
        if (isContextInvalid(context)) {
            return;
        }
        // The placeholder shows while loading and doubles as the error image, so a failed load or
        // a null url leaves the placeholder in place.
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    public static void loadImageWithPlaceholderCache(Context context, String url, int placeholder, ImageView imageView, boolean isImageLogo) {
        if (isContextInvalid(context)) {
            return;
        }
        // Same request as loadImageWithPlaceholder, plus RESOURCE disk caching of the decoded
        // result.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }


    public static void loadImageWithPlaceholder(Activity context, String url, int placeholder, ImageView imageView) {
        if (isContextInvalid(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    public static void loadRoundedImageWithPlaceholders(Context context, String url, int radius, int placeholder, ImageView imageView) {
        if (isContextInvalid(context)) {
            return;
        }
        // radius is in pixels of the decoded bitmap, not of the view.
        Glide.with(context)
                .load(url)
                .transform(new RoundedCornersTransform(radius))
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    public static void loadImageWithPlaceholder(Fragment fragment, String url, int placeholder, ImageView imageView) {
        if (isFragmentInvalid(fragment)) {
            return;
        }
        Glide.with(fragment)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    /**
     * 释放 glide 内存
     */
    public static void clearMemoryCache(Context context) {
        // Glide requires clearMemory on the main thread, and this runs it on the caller's thread,
        // so the caller must already be on the main thread.
        Glide.get(context).clearMemory();
    }

    /**
     * 清理内存缓存和磁盘缓存
     */
    public static void clearAllCache(Context context) {
        // Glide allows clearMemory only on the main thread and clearDiskCache only off it, so the
        // memory clear is posted to the main looper and the disk clear runs on a new thread. The
        // two are not ordered, and the method returns before either finishes.
        final Glide glide = Glide.get(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                glide.clearMemory();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }).start();
    }

    /**
     * 加载圆形图片
     */
    public static void loadCircleImage(Context context, String url, int placeholder, ImageView imageView) {
        if (isContextInvalid(context)) {
            return;
        }
        // The circle is cut from the loaded bitmap only; Glide does not transform the placeholder
        // and error images, so they show uncropped.
        Glide.with(context)
                .load(url)
                .transform(new CircleCropTransform())
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundedImage(Context context, String url, int placeholder, ImageView imageView) {
        if (isContextInvalid(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .transform(new RoundedCornersTransform())
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundedImage(Fragment context, String url, int placeholder, ImageView imageView) {
        if (isFragmentInvalid(context)) {
            return;
        }
        // Fragment form of loadRoundedImage, judged by isFragmentInvalid and bound to the
        // fragment's lifecycle.
        Glide.with(context)
                .load(url)
                .transform(new RoundedCornersTransform())
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    public static void loadRoundedImageWithPlaceholders2(Context context, String url, int radius, int placeholder, ImageView imageView) {
        if (isContextInvalid(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .transform(new RoundedCornersTransform(radius))
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    /**
     * Turns any bitmap into a circle whose diameter is its shorter side, ignoring outWidth and
     * outHeight.
     */
    public static class CircleCropTransform extends BitmapTransformation {

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            return toCircle(pool, toTransform);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

        }

        private Bitmap toCircle(BitmapPool pool, Bitmap bitmap) {
            if (bitmap == null) {
                return null;
            }
            // Takes the centred square: a 300x200 bitmap gives size 200, x 50 and y 0, dropping 50
            // columns on each side.
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            int x = (bitmap.getWidth() - size) / 2;
            int y = (bitmap.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(bitmap, x, y, size, size);
            // Reuses a pooled bitmap of that size when Glide has one. ARGB_8888 keeps an alpha
            // channel, so the area outside the drawn circle can stay transparent.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            float r = size / 2f;
            // A 200-pixel square draws a disc of radius 100 centred at (100, 100), filled from the
            // squared bitmap through the shader.
            canvas.drawCircle(r, r, r, paint);
            return result;
        }
    }

    /**
     * Rounds the corners at the bitmap's decoded size, ignoring outWidth and outHeight. The radius
     * is in bitmap pixels, so corners look smaller when a large bitmap is scaled down: radius 4 on
     * a 1000-pixel-wide image shown 250 pixels wide appears about 1 pixel.
     */
    public static class RoundedCornersTransform extends BitmapTransformation {

        private float radius = 0f;

        public RoundedCornersTransform(int radius) {
            super();
            this.radius = radius;
        }

        public RoundedCornersTransform() {
            this(4);
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            return toRoundedCorners(pool, toTransform);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

        }

        private Bitmap toRoundedCorners(BitmapPool pool, Bitmap bitmap) {
            if (bitmap == null) {
                return null;
            }
            Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            // The rectangle covers the whole bitmap, so the output is the same size as the input,
            // with only the four corner arcs left empty.
            RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }
    }



    // The names the callers use for the loads above.

    public static void display(Context context, String url, ImageView imageView) {
        // display, displayImage(context, url, view) and load all run loadImage(Context, String,
        // ImageView) unchanged.
        loadImage(context, url, imageView);
    }

    public static void displayImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public static void displayImage(Context context, int resId, ImageView imageView) {
        // The int resId is boxed to Integer to reach loadResource, so Glide loads it as a resource
        // id.
        loadResource(context, resId, imageView);
    }

    public static void displayImage(Context context, String url, int placeholder, ImageView imageView) {
        loadImageWithPlaceholder(context, url, placeholder, imageView);
    }

    public static void displayImageWithPlaceholder(Context context, String url, int placeholder, ImageView imageView) {
        loadImageWithPlaceholder(context, url, placeholder, imageView);
    }

    public static void load(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public static void loadImage(Context context, int resId, ImageView imageView) {
        loadResource(context, resId, imageView);
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView imageView) {
        loadImageWithPlaceholder(context, url, placeholder, imageView);
    }

    /** Loads at the given width in pixels, the height following the image's aspect. */
    public static void loadImage(Context context, String url, int width, int placeholder, ImageView imageView) {
        // Unlike the other loads, a null imageView returns here before Glide is called.
        if (isContextInvalid(context) || imageView == null) {
            return;
        }
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .override(width, com.bumptech.glide.request.target.Target.SIZE_ORIGINAL).into(imageView);
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView imageView,
                                 ImageLoadCallback<Bitmap> listener) {
        // The placeholder becomes the view's background, and the bitmap reaches the view only if
        // listener sets it.
        loadBitmapWithPlaceholderAndListener(context, url, placeholder, imageView, listener);
    }

    public static void loadBitmap(Context context, String url, ImageView imageView, ImageLoadCallback<Bitmap> listener) {
        // Goes to the Context overload even when an Activity is passed, because the parameter's
        // static type is Context.
        loadBitmapWithListener(context, url, imageView, listener);
    }
}
