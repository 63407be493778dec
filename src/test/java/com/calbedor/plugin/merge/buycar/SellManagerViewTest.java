package com.calbedor.plugin.merge.buycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.plugin.usedcarhome.ahnetwork.AHNetWork;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.usedcarhome.UCPluginHomeModel;
import com.calbedor.usedcar.UsedCarApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

import standin.StandIn;

/** The home header's owner-service block: the sell-manage cards the server answers. */
@RunWith(RobolectricTestRunner.class)
public class SellManagerViewTest {

    @Rule
    public StandIn standIn = new StandIn();

    private static SellManagerBannerView bannerIn(View v) {
        if (v instanceof SellManagerBannerView) {
            return (SellManagerBannerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SellManagerBannerView found = bannerIn(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheCardsTheServerAnswers() throws InterruptedException {
        UsedCarApplication.initOtherSDK();
        // as UsedCarHomeUtils.initUsedCarPlugin sets up the home tab's model at the start
        AHNetWork.init(RuntimeEnvironment.getApplication());
        HomeUtils.isUsedCarApp = true;
        HomeUtils.setBuyCarModel(new UCPluginHomeModel());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SellManagerView view = new SellManagerView(activity);
        activity.setContentView(view);

        view.onRefresh();
        SellManagerBannerView banner = bannerIn(view);
        StandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            LockSupport.parkNanos(10_000_000L); // the request runs in real time: the clock keeps near its pace
            return banner.mIndicator != null && banner.mIndicator.getCount() != 0;
        });
        // welfare, market report and selling-helper cards of a user without a car
        assertEquals(3, banner.mIndicator.getCount());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(standIn.server().received().stream().anyMatch(r -> r.path.equals("/app/v8/getsellcarmanage")));
    }
}
