package com.calbedor.ahkit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads images into views with Glide. The host (an Activity, Fragment or other context) only
 * decides whether loading still makes sense: nothing is loaded for a finishing Activity. The model
 * is a URL text or a drawable resource id.
 */
public class ImageLoader {
    /** Corner radius of {@link #displayTransformRound}, in dp. */
    public static final int ROUND_RADIUS_DP = 4;

    public interface ImageLoadingListener<T> {
        void onLoadingComplete(T item);

        void onLoadingFailed();
    }

    private static boolean hostGone(Object host) {
        return host instanceof Activity && (((Activity) host).isFinishing() || ((Activity) host).isDestroyed());
    }

    public static void display(Object host, Object model, ImageView imageView) {
        display(host, model, 0, 0, imageView);
    }

    public static void display(Object host, Object model, int placeholder, ImageView imageView) {
        display(host, model, placeholder, placeholder, imageView);
    }

    /** Shows placeholder while loading and error when loading fails (0 for none). */
    public static void display(Object host, Object model, int placeholder, int error, ImageView imageView) {
        if (imageView == null || hostGone(host)) {
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(imageView).load(model);
        if (placeholder != 0) {
            builder = builder.placeholder(placeholder);
        }
        if (error != 0) {
            builder = builder.error(error);
        }
        builder.into(imageView);
    }

    public static void display(Object host, Object model, ImageView imageView, ImageLoadingListener<Bitmap> listener) {
        display(host, model, 0, imageView, listener);
    }

    /** Loads a bitmap, shows it in the view and tells the listener. */
    public static void display(Object host, Object model, int placeholder, final ImageView imageView,
                               final ImageLoadingListener<Bitmap> listener) {
        if (imageView == null || hostGone(host)) {
            return;
        }
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        Glide.with(imageView).asBitmap().load(model).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(resource);
                if (listener != null) {
                    listener.onLoadingComplete(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (listener != null) {
                    listener.onLoadingFailed();
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholderDrawable) {
                imageView.setImageDrawable(placeholderDrawable);
            }
        });
    }

    /** Like display, cropped to the view with rounded corners. */
    public static void displayTransformRound(Object host, Object model, int placeholder, ImageView imageView) {
        if (imageView == null || hostGone(host)) {
            return;
        }
        int radius = (int) (ROUND_RADIUS_DP * imageView.getResources().getDisplayMetrics().density + 0.5f);
        RequestBuilder<Drawable> builder = Glide.with(imageView).load(model)
                .transform(new CenterCrop(), new RoundedCorners(radius));
        if (placeholder != 0) {
            builder = builder.placeholder(placeholder).error(placeholder);
        }
        builder.into(imageView);
    }
}
