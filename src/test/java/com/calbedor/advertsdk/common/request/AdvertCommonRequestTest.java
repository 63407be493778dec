package com.calbedor.advertsdk.common.request;

import static org.junit.Assert.assertEquals;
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
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.net.AdvertRequester;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.advertsdk.common.view.base.AdvertView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.StandIn;
import standin.server.StandInServer;

/** The launch slot pulled from the ad service, shown in an AdvertView, its exposure and click reported. */
@RunWith(RobolectricTestRunner.class)
public class AdvertCommonRequestTest {
    @Rule
    public StandIn standIn = new StandIn();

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

    @After
    public void tearDown() {
        AdvertSDKConfig.sAdvertViewClickListener = null;
    }

    private boolean received(String path) {
        for (StandInServer.Request r : standIn.server().received()) {
            if (r.path.equals(path)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void launchSlotIsPulledShownAndReported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdvertSDKConfig.initContext(activity.getApplicationContext());
        final AdvertResultBean[] result = new AdvertResultBean[1];
        Map<String, String> params = new HashMap<>();
        params.put("areaid", "1422");
        new AdvertCommonRequest().getAdvertData(params, new AdvertRequester.ResponseDeliver<AdvertResultBean>() {
            @Override
            public void onReceive(AdvertResultBean data) {
                result[0] = data;
            }

            @Override
            public void onFailure(int respCode, String message) {
                throw new AssertionError(respCode + " " + message);
            }
        });
        StandIn.await(() -> result[0] != null);

        assertEquals(1, result[0].list.size());
        AdvertItemBean ad = result[0].list.get(0);
        assertEquals("1422", ad.areaid);

        AdvertView advertView = new AdvertView(activity);
        ImageHolder holder = new ImageHolder(activity);
        advertView.setViewHolder(holder);
        activity.setContentView(advertView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        advertView.bindData(ad);
        for (int i = 0; i < 12; i++) {
            advertView.getViewTreeObserver().dispatchOnDraw();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ad.addata.img.src, holder.image.getContentDescription());
        StandIn.await(() -> received("/api/ad/pv"));

        final String[] opened = new String[1];
        AdvertSDKConfig.sAdvertViewClickListener = (view, url) -> opened[0] = url;
        holder.image.performClick();
        assertEquals(ad.land, opened[0]);
        StandIn.await(() -> received("/api/ad/click"));
    }
}
