package com.calbedor.usedcar.funcmodule.filter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import android.content.Intent;
import android.widget.TextView;

import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.util.AHkitCache;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import standin.StandIn;

/**
 * The older filter screen (funcmodule.filter.FilterActivity, as the old buy tab's filter opens it):
 * the find button counts the stand-in's cars of the picked price, and clearing all counts every car.
 * A search done is kept as a filter record; the title's record button opens FILTER_RECORD in the old
 * FragmentRootActivity, which lists it, and the record tapped there fills the filter again.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theFindButtonCountsThePickedCarsAndClearingCountsAll() {
        long all = standIn.server().data().cars().size();
        long inRange = standIn.server().data().cars().stream()
                .filter(c -> c.get("price").getAsDouble() >= 10 && c.get("price").getAsDouble() <= 20).count();
        HashMap<String, String> picked = new HashMap<>();
        picked.put("priceregion", "10-20");
        FilterActivity.Builder builder = new FilterActivity.Builder(FilterActivity.Builder.Source.BUYCAR_FILTER)
                .setSelectedItemByMap(picked);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class)
                .putExtra(FilterActivity.EXTRA_BUILDER, builder);
        FilterActivity activity = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        TextView find = activity.findViewById(R.id.tv_find);

        await(() -> find.getText().toString().equals("查看" + inRange + "条车源"));

        ((TitleBar) activity.findViewById(R.id.titlebar)).getRight2().performClick();
        await(() -> find.getText().toString().equals("查看" + all + "条车源"));
    }

    @Test
    public void aSearchIsKeptAsARecordThatFillsTheFilterAgain() {
        HashMap<String, String> picked = new HashMap<>();
        picked.put("priceregion", "10-20");
        Intent first = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class).putExtra(FilterActivity.EXTRA_BUILDER,
                new FilterActivity.Builder(FilterActivity.Builder.Source.BUYCAR_FILTER).setSelectedItemByMap(picked));
        FilterActivity search = Robolectric.buildActivity(FilterActivity.class, first).setup().get();
        search.findViewById(R.id.tv_find).performClick();

        Intent second = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class).putExtra(FilterActivity.EXTRA_BUILDER,
                new FilterActivity.Builder(FilterActivity.Builder.Source.BUYCAR_FILTER));
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, second).setup().get();
        ((TitleBar) filter.findViewById(R.id.titlebar)).getRight1().performClick();
        Intent opened = shadowOf(filter).getNextStartedActivityForResult().intent;
        assertEquals(FragmentRootActivity.LoadFragment.FILTER_RECORD, opened.getSerializableExtra("fragment"));
        FragmentRootActivity records = Robolectric.buildActivity(FragmentRootActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = records.findViewById(R.id.lv);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        TextView row2 = row.findViewById(R.id.tv_row2);
        assertEquals("10-20万 里程不限 车龄不限", row2.getText().toString());

        list.performItemClick(row, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(records).getResultCode());
        shadowOf(filter).receiveResult(opened, Activity.RESULT_OK, shadowOf(records).getResultIntent());
        FilterActivity.Builder back = (FilterActivity.Builder) shadowOf(filter).getResultIntent().getSerializableExtra(FilterActivity.EXTRA_BUILDER);
        assertEquals("10-20", back.getPackBean().getFilterMap().get("priceregion"));
        AHkitCache.remove("Filter_FilterRecordKey");
    }
}
