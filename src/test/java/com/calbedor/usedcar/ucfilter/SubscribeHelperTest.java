package com.calbedor.usedcar.ucfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.SubscribeResultBean;
import com.calbedor.usedcar.ucview.dialog.SubscribeDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandIn;
import standin.server.StandInServer;

/** Subscribing to the chosen filters: the prompt lists them, its confirm sends the subscription. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeHelperTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final List<SubscribeResultBean> results = new ArrayList<>();

    @Test
    public void confirmSubscribesTheChosenFilters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> chosen = new HashMap<>();
        chosen.put("priceregion", "5-10");
        FilterBuilder builder = new FilterBuilder(FilterBuilder.BUY_CAR_LIST).setSelMap(chosen);

        SubscribeHelper.showSubscribeChooser(activity, SubscribeHelper.SOURCE_CAR_LIST, builder, results::add);
        SubscribeDialog dialog = (SubscribeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(SubscribeHelper.SOURCE_CAR_LIST, dialog.getSourceType());
        assertEquals(1, dialog.getSubscribeCondition().size());

        dialog.findViewById(R.id.subscribe_dialog_tv_confirm).performClick();
        StandIn.await(() -> !results.isEmpty());
        assertEquals(1, results.size());
        assertTrue(results.get(0).subscriptionId > 0);
        assertEquals("5-10", standIn.last("SetConcernCars.ashx").params.get("priceregion"));
        assertEquals("订阅成功，有车源会通知您", ShadowToast.getTextOfLatestToast());
    }
}
