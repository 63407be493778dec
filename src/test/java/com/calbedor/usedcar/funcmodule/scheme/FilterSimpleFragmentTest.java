package com.calbedor.usedcar.funcmodule.scheme;

import static standin.StandIn.await;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.adapter.BuyCarListAdapterNew;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewNew;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import standin.StandIn;

/**
 * The "filtersimple" link's page (FragmentRootActivity's BUYCAR_SIMPLE, with the link's parameters
 * as "data"): the title comes from the parameters and the list holds the cars the server finds for
 * the others.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterSimpleFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();


    @Test
    public void theLinksParametersPickTheCarsShown() {
        long brand = standIn.server().data().cars().get(0).get("brandid").getAsLong();
        long expected = standIn.server().data().cars().stream()
                .filter((JsonObject c) -> c.get("brandid").getAsLong() == brand).count();
        HashMap<String, String> params = new HashMap<>();
        params.put("brandid", String.valueOf(brand));
        params.put("title", "高性价比");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.BUYCAR_SIMPLE)
                .putExtra("source", CarListViewFragment.SourceEnum.WEB)
                .putExtra("data", params);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        FilterSimpleFragment fragment = (FilterSimpleFragment) activity.getSupportFragmentManager().getFragments().get(0);

        assertEquals("高性价比", ((TitleBar) activity.findViewById(R.id.titlebar)).getTvTitle().getText().toString());
        await(() -> fragment.mRowCount > 0);
        assertEquals(expected, fragment.mRowCount);
        android.view.ViewGroup cars = activity.findViewById(R.id.filter_simple_fl_cars);
        BuyCarListAdapterNew adapter = null;
        for (int k = 0; k < cars.getChildCount(); k++) {
            if (cars.getChildAt(k) instanceof CarListViewNew) {
                adapter = ((CarListViewNew) cars.getChildAt(k)).getAdapter();
            }
        }
        assertEquals(expected, adapter.getCount(0));
        for (int k = 0; k < expected; k++) {
            assertEquals(brand, adapter.getItem(0, k).getBrandId());
        }
    }
}
