package com.calbedor.advertsdk.business.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.advertsdk.common.download.PreloadSimpleFileDownLoadManager;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

/** The SDK's splash holder: it ends the splash when the ad has nothing to show, and knows which creatives wait preloaded. */
@RunWith(RobolectricTestRunner.class)
public class AdvertSplashInnerHolderTest {

    private Activity activity;
    private int finished;

    private final IAdvertSplash host = new IAdvertSplash() {
        @Override public void onAdvertShowStart() { }
        @Override public boolean isAppReady() { return true; }
        @Override public void onAdvertClick() { }
        @Override public void onAdvertFinish() { finished++; }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdvertSDKConfig.initContext(activity.getApplicationContext());
    }

    private static AdvertCommonPartBean part(String src) {
        AdvertCommonPartBean p = new AdvertCommonPartBean();
        p.src = src;
        return p;
    }

    @Test
    public void anAdWithoutCreativeEndsTheSplash() {
        AdvertSplashInnerHolder holder = new AdvertSplashInnerHolder(activity, new WeakReference<>(host));
        holder.initView(); // the host builds the holder's view before binding, as LaunchAdHolder does
        activity.setContentView(holder.getRootView());
        AdvertItemBean item = new AdvertItemBean();
        holder.bindData(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished);
    }

    @Test
    public void aCachedVideoWithoutAVideoViewEndsTheSplash() throws Exception {
        AdvertSplashInnerHolder holder = new AdvertSplashInnerHolder(activity, new WeakReference<>(host));
        holder.initView();
        activity.setContentView(holder.getRootView());
        String video = "http://adapi.advert.example/video/1.mp4";
        File dir = new File(AdvertSDKConfig.getContext().getFilesDir(), "advert_preload");
        dir.mkdirs();
        String name = String.format("%032x", new java.math.BigInteger(1,
                java.security.MessageDigest.getInstance("MD5").digest(video.getBytes("UTF-8"))));
        new FileOutputStream(new File(dir, name)).close();
        AdvertItemBean item = new AdvertItemBean();
        item.addata = new AdvertUIBean();
        item.addata.video = part(video);
        holder.bindData(item, 0); // the host never called setVideoView
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished);
    }

    @Test
    public void onlyAPreloadedGifCountsAsCached() throws Exception {
        AdvertSplashInnerHolder holder = new AdvertSplashInnerHolder(activity, new WeakReference<>(host));
        AdvertItemBean item = new AdvertItemBean();
        item.addata = new AdvertUIBean();
        item.addata.img = part("http://adapi.advert.example/img/1.jpg");
        assertFalse(holder.willLoadCache(item));

        String gif = "http://adapi.advert.example/img/1.gif";
        item.addata.gif = part(gif);
        assertFalse(holder.willLoadCache(item));

        File dir = new File(AdvertSDKConfig.getContext().getFilesDir(), "advert_preload");
        dir.mkdirs();
        // the preload folder names a file by the MD5 of its URL
        String name = String.format("%032x", new java.math.BigInteger(1,
                java.security.MessageDigest.getInstance("MD5").digest(gif.getBytes("UTF-8"))));
        new FileOutputStream(new File(dir, name)).close();
        assertEquals(new File(dir, name).getAbsolutePath(), PreloadSimpleFileDownLoadManager.getInstance().getLocalFile(gif));
        assertTrue(holder.willLoadCache(item));
    }
}
