package com.calbedor.usedcar.util.imageUtil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    @Test
    public void entryIsKeptInTheRetainedCacheUntilCleared() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(activity, "sale_car_update");
        params.setMemCacheSizePercent(0.1f);
        ImageCache cache = ImageCache.getInstance(fm, params);
        ShadowLooper.idleMainLooper();
        RecyclingBitmapDrawable drawable = new RecyclingBitmapDrawable(activity.getResources(),
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        cache.addBitmapToCache("k", drawable);

        ImageCache again = ImageCache.getInstance(fm,
                new ImageCache.ImageCacheParams(activity, "sale_car_update"));
        assertSame(cache, again);
        assertSame(drawable, again.getBitmapFromMemCache("k"));

        again.clearCache();
        assertNull(again.getBitmapFromMemCache("k"));
        assertTrue(drawable.getBitmap().isRecycled());
    }

    @Test
    public void aDrawableAViewStillShowsKeepsItsBitmapWhenCleared() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageCache cache = ImageCache.getInstance(activity.getSupportFragmentManager(),
                new ImageCache.ImageCacheParams(activity, "sale_car_update"));
        ShadowLooper.idleMainLooper();
        cache.addBitmapToCache("k", new RecyclingBitmapDrawable(activity.getResources(),
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        ImageView view = new ImageView(activity);
        view.setImageDrawable(cache.getBitmapFromMemCache("k"));

        cache.clearCache();
        assertFalse(((BitmapDrawable) view.getDrawable()).getBitmap().isRecycled());
    }
}
