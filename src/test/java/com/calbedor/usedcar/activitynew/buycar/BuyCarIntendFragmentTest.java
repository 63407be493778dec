package com.calbedor.usedcar.activitynew.buycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calbedor.usedcar.OldScreens;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.widget.search.FlowLayoutView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * The old first-launch buying-intent page (BUYCAR_INTEND, as the old launch screen opens it): with
 * no city it offers the country's series with most cars first; picking one with the subscribe box
 * ticked subscribes to it and opens the main screen, whose buy tab then lists that series' cars.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyCarIntendFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void aPickedSeriesIsSubscribedAndShown() {
        Map<Long, Integer> counts = new TreeMap<>();
        for (JsonObject car : standIn.server().data().cars()) {
            counts.merge(car.get("seriesid").getAsLong(), 1, Integer::sum);
        }
        long top = counts.entrySet().stream().max(Map.Entry.<Long, Integer>comparingByValue()
                .thenComparing(Map.Entry.<Long, Integer>comparingByKey().reversed())).get().getKey();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.BUYCAR_INTEND);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        FlowLayoutView series = activity.findViewById(R.id.buycar_intend_FlowLayoutView);
        await(() -> !series.getListData().isEmpty());
        String name = series.getListData().get(0);

        ((CheckBox) activity.findViewById(R.id.buycar_intend_checkBox)).setChecked(true);
        find(series, name).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(top, ((MSeries) main.getSerializableExtra("extra_series")).getSeriesId());
        assertEquals(name, ((MSeries) main.getSerializableExtra("extra_series")).getSeriesName());
        await(() -> standIn.server().received().stream().anyMatch((StandInServer.Request r) ->
                r.path.contains("/push/setconcerncars") && String.valueOf(top).equals(r.get("seriesid"))));
        assertTrue(activity.isFinishing());

        // the buy tab of the main screen it opens searches that series (the brand filter of filter.db carries it)
        for (CarInfoBean car : OldScreens.openOldBuyList(main).getLocalCarListData()) {
            assertEquals(top, car.getSeriesId());
        }
        assertEquals(String.valueOf(top), standIn.last("/cars/search.ashx").get("seriesid"));
    }
}
