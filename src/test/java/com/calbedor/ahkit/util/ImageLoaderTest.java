package com.calbedor.ahkit.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Clearing all of the image cache empties the memory cache and the disk cache. A load for a
 * destroyed activity (a late callback) is skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void clearAllCacheEmptiesTheDiskCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Glide.tearDown(); // an earlier test's Glide keeps that test's cache folder
        File cached = new File(new File(app.getCacheDir(), "image_manager_disk_cache"), "cached.0");
        cached.getParentFile().mkdirs();
        cached.createNewFile();

        ImageLoader.clearAllCache(app);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 50 && cached.exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse(cached.exists());
    }

    @Test
    public void aWidthLoadForADestroyedActivityIsSkipped() {
        Glide.tearDown(); // an earlier test's Glide keeps that test's cache folder
        Activity activity = Robolectric.buildActivity(Activity.class).setup().destroy().get();
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());

        ImageLoader.loadImage(activity, "http://img.carlogo.example/standin/car.jpg", 300, 0, image);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(image.getDrawable());
    }
}
