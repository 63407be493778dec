package com.calbedor.advertsdk.common.visibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
    public void anAdRowDownAListIsVisibleOnceScrolledIn() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> seen = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (position == 10) { // the ad's row, wrapped as the list adapters of the app do
                    AdvertVisibilityWrapper wrapper = new AdvertVisibilityWrapper(holder.itemView, false);
                    wrapper.addVisibilityListener(seen::add);
                    wrapper.initPost(activity);
                }
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(10);
        for (int i = 0; i < 12; i++) {
            list.getViewTreeObserver().dispatchOnDraw();
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(seen.contains(true));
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
