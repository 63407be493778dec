package com.calbedor.advertsdk.common.view.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.visibility.AdvertReportProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** An ad slot shows its ad, reports its exposure once when seen, and a click opens the landing page. */
@RunWith(RobolectricTestRunner.class)
public class AdvertViewTest {

    /** A holder as the app's ad slots write them: one image view for the creative's image. */
    static class ImageHolder extends AdvertItemLayoutBaseHolder {
        ImageView image;

        ImageHolder(Context context) {
            super(context);
        }

        @Override
        protected View getCustomView() {
            FrameLayout root = new FrameLayout(mContext);
            image = new ImageView(mContext);
            root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
            return root;
        }

        @Override
        protected View getImgView(AdvertCommonPartBean part) {
            image.setContentDescription(part.src);
            return image;
        }
    }

    static class RecordingProxy extends AdvertReportProxy {
        final List<String> reported = new ArrayList<>();

        @Override
        public void reportPV(AdvertItemBean item, String sourceTag) {
            reported.add(item.areaid);
        }
    }

    private static AdvertItemBean ad(String areaid, String land) {
        AdvertItemBean item = new AdvertItemBean();
        item.areaid = areaid;
        item.land = land;
        item.addata = new AdvertUIBean();
        item.addata.img = new AdvertCommonPartBean();
        item.addata.img.src = "https://img.example/ad.jpg";
        return item;
    }

    @After
    public void tearDown() {
        AdvertSDKConfig.sAdvertViewClickListener = null;
    }

    @Test
    public void shownAdIsReportedOnceAndClickOpensLanding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdvertView advertView = new AdvertView(activity);
        RecordingProxy proxy = new RecordingProxy();
        advertView.setAdvertReportProxy(proxy);
        ImageHolder holder = new ImageHolder(activity);
        advertView.setViewHolder(holder);
        activity.setContentView(advertView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        advertView.bindData(ad("1686", "https://land.example/page"));
        for (int i = 0; i < 12; i++) {
            advertView.getViewTreeObserver().dispatchOnDraw();
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("https://img.example/ad.jpg", holder.image.getContentDescription());
        assertEquals(1, proxy.reported.size());
        assertEquals("1686", proxy.reported.get(0));

        final String[] opened = new String[1];
        AdvertSDKConfig.sAdvertViewClickListener = (view, url) -> opened[0] = url;
        holder.image.performClick();
        assertNotNull(opened[0]);
        assertEquals("https://land.example/page", opened[0]);
    }

    @Test
    public void rebuiltVisibilityTrackingStillReportsTheAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdvertView advertView = new AdvertView(activity);
        RecordingProxy proxy = new RecordingProxy();
        advertView.setAdvertReportProxy(proxy);
        advertView.setViewHolder(new ImageHolder(activity));
        advertView.addVisibleStatistics(false);
        activity.setContentView(advertView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        advertView.bindData(ad("1686", "https://land.example/page"));
        for (int i = 0; i < 12; i++) {
            advertView.getViewTreeObserver().dispatchOnDraw();
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, proxy.reported.size());
    }
}
