package com.calbedor.usedcar.uccarlist;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.usedcar.adapter.BuyCarListAdapterNew;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewNew;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * The similar cars list: the cars of the given city in the price band of the given price (from
 * the stand-in server), with the list's "more" text.
 */
@RunWith(RobolectricTestRunner.class)
public class SameFilterCarFragmentTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void showsTheCarsOfTheCityInThePriceBandAndTheMoreText() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("cid", 110100L)
                .putExtra("priceregion", "12");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        SameFilterCarFragment fragment = new SameFilterCarFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        CarListViewNew[] found = {null};
        StandIn.await(() -> fragment.listFragment.getView() != null
                && (found[0] = (CarListViewNew) ((ViewGroup) fragment.listFragment.getView()).getChildAt(0)).getAdapter() != null
                && found[0].getAdapter().getSectionCount() > 0);
        CarListViewNew listView = found[0];
        BuyCarListAdapterNew adapter = listView.getAdapter();
        // Beijing, 12万 falls in the 10-15 band: of the city's cars only 100100 is in it
        List<Long> shown = new ArrayList<>();
        for (int s = 0; s < adapter.getSectionCount(); s++) {
            for (int p = 0; p < adapter.getCount(s); p++) {
                shown.add(adapter.getItem(s, p).getCarId());
            }
        }
        assertEquals(List.of(100100L), shown);
        assertEquals("更多", listView.getLoadMoreView().getTextView().getText().toString());
    }
}
