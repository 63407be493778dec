package com.calbedor.advertsdk.business.view.creative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.advertsdk.R;
import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A creative ad: its banner header opens the content under it or opens the landing page, and its close button hides it. */
@RunWith(RobolectricTestRunner.class)
public class AdvertCreativeLayoutHolderTest {

    private static AdvertCommonPartBean part(String src, String land) {
        AdvertCommonPartBean p = new AdvertCommonPartBean();
        p.src = src;
        p.land = land;
        return p;
    }

    private static AdvertItemBean banner(int jumptype) {
        AdvertItemBean item = new AdvertItemBean();
        item.areaid = "1686";
        item.viewstyle = 18;
        item.jumptype = jumptype;
        item.land = "https://land.example/item";
        item.addata = new AdvertUIBean();
        item.addata.img = part("http://img.example/banner.png", "");
        item.addata.info = new AdvertAddInfoBean();
        AdvertUIBean content = new AdvertUIBean();
        content.img = part("http://img.example/content.png", "https://land.example/content");
        item.addata.combines = new ArrayList<>(Collections.singletonList(content));
        return item;
    }

    private AdvertCreativeLayoutHolder show(Activity activity, AdvertItemBean item, List<Integer> clicks) {
        AdvertCreativeLayoutHolder holder = new AdvertCreativeLayoutHolder(activity);
        holder.setOnAdvertClickCallback(clicks::add);
        holder.bindData(item, 0);
        activity.setContentView(holder.getCustomView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        return holder;
    }

    @After
    public void tearDown() {
        AdvertSDKConfig.sAdvertViewClickListener = null;
    }

    @Test
    public void expandableBannerOpensAndFoldsItsContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdvertSDKConfig.initContext(activity.getApplicationContext());
        List<Integer> clicks = new ArrayList<>();
        AdvertCreativeLayoutHolder holder = show(activity, banner(4), clicks);
        AdvertCreativeLayout layout = (AdvertCreativeLayout) holder.getCustomView();

        assertFalse(layout.isOpened());
        layout.findViewById(AdvertCreativeLayout.ID_BANNER_IMAGE_VIEW).performClick();
        assertTrue(layout.isOpened());
        assertEquals(View.VISIBLE, layout.getContentView().getVisibility());

        final String[] opened = new String[1];
        AdvertSDKConfig.sAdvertViewClickListener = (view, url) -> opened[0] = url;
        ((ViewGroup) layout.getContentView()).getChildAt(0).performClick();
        assertEquals("https://land.example/content", opened[0]);

        layout.findViewById(R.id.advert_creative_bottom_center_upward_fold_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(layout.isOpened());
        assertEquals(List.of(AdvertCreativeLayoutHolder.CLICK_TYPE_EXPAND_COLLAPSE, AdvertCreativeLayoutHolder.CLICK_TYPE_JUMP,
                AdvertCreativeLayoutHolder.CLICK_TYPE_EXPAND_COLLAPSE), clicks);
    }

    @Test
    public void jumpBannerOpensLandingAndCloseHidesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdvertSDKConfig.initContext(activity.getApplicationContext());
        final String[] opened = new String[1];
        AdvertSDKConfig.sAdvertViewClickListener = (view, url) -> opened[0] = url;
        List<Integer> clicks = new ArrayList<>();
        AdvertCreativeLayoutHolder holder = show(activity, banner(0), clicks);
        AdvertCreativeLayout layout = (AdvertCreativeLayout) holder.getCustomView();

        layout.findViewById(AdvertCreativeLayout.ID_BANNER_IMAGE_VIEW).performClick();
        assertEquals("https://land.example/item", opened[0]);
        assertFalse(layout.isOpened());

        layout.findViewById(R.id.advert_creative_head_static_banner_layout_close_btn).performClick();
        assertEquals(View.GONE, layout.getVisibility());
    }

    @Test
    public void gifBannerHidesAdLabelWhenFlagIsOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdvertSDKConfig.initContext(activity.getApplicationContext());
        AdvertItemBean item = banner(0);
        item.addata.gif = part("http://img.example/banner.gif", "");
        item.iconflag = 0;
        AdvertCreativeLayout layout = (AdvertCreativeLayout) show(activity, item, new ArrayList<>()).getCustomView();

        assertEquals(View.GONE, layout.findViewById(R.id.advert_creative_head_static_banner_layout_ad_icon).getVisibility());
    }
}
