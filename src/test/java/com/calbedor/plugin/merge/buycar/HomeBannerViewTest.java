package com.calbedor.plugin.merge.buycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.advertsdk.common.view.base.AdvertView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home tab's ad banner: the header's PluginBannerView showing ads, scrolling by itself. */
@RunWith(RobolectricTestRunner.class)
public class HomeBannerViewTest {

    private static List<AdvertItemBean> ads(int n) {
        List<AdvertItemBean> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            AdvertItemBean bean = new AdvertItemBean();
            bean.addata = new AdvertUIBean();
            bean.land = "https://ad.example/" + i;
            list.add(bean);
        }
        return list;
    }

    private static PluginBannerView bannerIn(ViewGroup header) {
        for (int i = 0; i < header.getChildCount(); i++) {
            if (header.getChildAt(i) instanceof PluginBannerView) {
                return (PluginBannerView) header.getChildAt(i);
            }
        }
        throw new AssertionError("no banner in the header");
    }

    private static ViewPager pagerIn(ViewGroup banner) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) {
                return (ViewPager) banner.getChildAt(i);
            }
        }
        throw new AssertionError("no pager in the banner");
    }

    @Test
    public void severalAdsScrollByThemselvesAndLoop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeBannerView header = new HomeBannerView(activity);
        activity.setContentView(header, new FrameLayout.LayoutParams(-1, -2));
        PluginBannerView banner = bannerIn(header);
        ViewPager pager = pagerIn(banner);

        banner.setSourceWithSwitch(ads(3), true);
        banner.startScroll();
        header.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, 1080, header.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(pager.getAdapter().getCount() > 3);
        int start = pager.getCurrentItem();
        assertEquals(0, start % 3);
        assertTrue(pager.getChildAt(0) instanceof AdvertView);

        // PluginBannerView switches every 4 s, looping on past the last ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(start + 1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8100));
        assertEquals(start + 3, pager.getCurrentItem());

        // A finger on the banner holds the scrolling.
        banner.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        assertEquals(start + 3, pager.getCurrentItem());
    }

    @Test
    public void oneAdGetsOnePageAndStaysPut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeBannerView header = new HomeBannerView(activity);
        PluginBannerView banner = bannerIn(header);

        banner.setSourceWithSwitch(ads(1), false);
        banner.startScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));

        ViewPager pager = pagerIn(banner);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }
}
