package com.calbedor.ahkit.util;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Clearing all of the image cache empties the memory cache and the disk cache. */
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
}
