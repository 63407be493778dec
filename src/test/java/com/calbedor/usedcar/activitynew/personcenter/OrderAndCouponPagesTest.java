package com.calbedor.usedcar.activitynew.personcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.activitynew.WebFragment;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.ahkit.view.AHWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/**
 * The old user centre's order-record and coupon rows (ORDERRECORD, MY_COUPON): each opens its web
 * page, at the address the shipped web config (assets/dynamic/htmlconfig.cnf) gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderAndCouponPagesTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void eachRowLoadsItsConfiguredPage() {
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tabs.findViewById(R.id.maintab_tab_item_ll_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Object[][] rows = {
                {R.id.rl_my_orderrecords, OrderRecordFragment.class, DynamicDomainBean.getOrderPageUrl()},
                {R.id.rl_my_coupon, MyCouponFragment.class, DynamicDomainBean.getMyCouponUrl()},
        };
        for (Object[] row : rows) {
            tabs.mMenuMyFragment.getView().findViewById((Integer) row[0]).performClick();
            Intent intent = shadowOf(tabs).getNextStartedActivity();
            FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
            WebFragment page = (WebFragment) activity.getSupportFragmentManager().getFragments().get(0);
            assertEquals(row[1], page.getClass());
            WebView web = ((AHWebView) ReflectionHelpers.getField(page, "mWebContent")).getWebView();
            await(() -> shadowOf(web).getLastLoadedUrl() != null);
            assertEquals(row[2], shadowOf(web).getLastLoadedUrl());
        }
    }
}
