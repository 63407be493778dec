package com.calbedor.usedcar.search;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.calbedor.ucfilter.FilterBuilder;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

/**
 * The filter's "show N cars" button text (brand filter, buy-car and scheme lists): the count of
 * cars the selection finds on the server; with none, and no wider count to offer, a plain "确定".
 */
@RunWith(RobolectricTestRunner.class)
public class CarCountHelperTest {
    @Rule
    public StandIn standIn = new StandIn();

    private String countText(String priceRegion) {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> selection = new HashMap<>();
        selection.put("priceregion", priceRegion);
        FilterBuilder builder = new FilterBuilder(FilterBuilder.BUY_CAR_LIST).setSelMap(selection);
        final String[] shown = new String[1];
        CarCountHelper.loadCarCount(context, builder, text -> shown[0] = text);
        StandIn.await(() -> shown[0] != null);
        return shown[0];
    }

    @Test
    public void showsHowManyCarsTheSelectionFinds() throws Exception {
        int count = 0;
        for (JsonObject car : standIn.server().data().cars()) {
            if (car.get("price").getAsDouble() <= 10) {
                count++;
            }
        }
        assertEquals("查看" + count + "条车源 >", countText("0-10"));
    }

    @Test
    public void noCarsAndNoWiderCountGiveAPlainConfirm() throws Exception {
        assertEquals("确定", countText("9000-9999"));
    }
}
