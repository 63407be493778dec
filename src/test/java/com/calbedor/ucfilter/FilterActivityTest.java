package com.calbedor.ucfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.calbedor.ucfilter.bean.FilterResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The full filter page: opened by the launcher, a choice made, "find" returns it as request params. */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    @Test
    public void chosenFilterComesBackAsRequestParams() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        FilterLauncher.startFilterActivity(list, new FilterBuilder(FilterBuilder.BUY_CAR_LIST));
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        FilterActivity page = Robolectric.buildActivity(FilterActivity.class, open).setup().get();
        assertTrue(((LinearLayout) page.findViewById(R.id.filter_ll_item)).getChildCount() > 0);

        FilterResult gearbox = new FilterResult("变速箱");
        gearbox.setTitleAndPair("自动", "gearboxid", "2");
        page.onFilterResult(gearbox);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the debounced count query builds the params
        page.findViewById(R.id.filter_tv_find).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        FilterBuilder back = (FilterBuilder) shadowOf(page).getResultIntent()
                .getSerializableExtra(FilterLauncher.Extras.EXTRA_BUILDER);
        assertEquals("2", back.buildSelectionMap(page).get("gearboxid"));
        assertTrue(page.isFinishing());
    }
}
