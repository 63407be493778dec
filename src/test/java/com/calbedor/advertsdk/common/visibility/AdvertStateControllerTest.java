package com.calbedor.advertsdk.common.visibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Exposure rules: an ad is reported once per binding, only while its view is visible. */
@RunWith(RobolectricTestRunner.class)
public class AdvertStateControllerTest {

    private final List<String> reported = new ArrayList<>();
    private final AdvertStateController controller = new AdvertStateController();
    private final AdvertPVDataAdapter adapter = new AdvertPVDataAdapter();

    private static AdvertItemBean ad(String areaid) {
        AdvertItemBean item = new AdvertItemBean();
        item.areaid = areaid;
        return item;
    }

    {
        controller.setAdvertReportProxy(new AdvertReportProxy() {
            @Override
            public void reportPV(AdvertItemBean item, String sourceTag) {
                reported.add(item.areaid);
            }
        });
        controller.setAdvertPVDataAdapter(adapter);
    }

    @Test
    public void reportsOncePerBindingWhileVisible() {
        adapter.setData(0, ad("a"));
        assertTrue(reported.isEmpty());

        controller.onVisible(true);
        controller.onVisible(false);
        controller.onVisible(true);
        assertEquals(1, reported.size());

        adapter.setData(0, ad("b"));
        assertEquals(2, reported.size());
        assertEquals("b", reported.get(1));
    }

    @Test
    public void visibilityNeedsHalfTheAdInsideItsRegion() {
        AdvertVisibilityAlgorithmData data = new AdvertVisibilityAlgorithmData();
        AdvertVisibilityAlgorithmData.RectWrapper ad = new AdvertVisibilityAlgorithmData.RectWrapper();
        AdvertVisibilityAlgorithmData.RectWrapper region = new AdvertVisibilityAlgorithmData.RectWrapper();
        ad.set(0, 0, 100, 100);
        region.set(0, 50, 100, 1000);
        data.setInRect(ad);
        data.setOutRect(region);
        AdvertVisibilityMonitor monitor = new AdvertVisibilityMonitor(new AdvertCommonAlgorithm());
        assertTrue(monitor.isAdvertVisibility(data));

        region.set(0, 51, 100, 1000);
        assertFalse(monitor.isAdvertVisibility(data));
    }
}
