package com.calbedor.ucfilter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.calbedor.ucfilter.FilterActivity;
import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.ucfilter.FilterLauncher;
import com.calbedor.ucfilter.R;
import com.calbedor.ucfilter.bean.FilterBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.StandIn;

/**
 * The level grid of the filter page: a group icon (sedans) opens its sub-level sheet; the sub-level
 * tapped and confirmed becomes the level parameter "find" returns. Closing the sheet without
 * confirming keeps nothing. 全部SUV counts on the find button every SUV of the stand-in's data set.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterChildDialogTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void subLevelPickedInTheSheetIsSentAsTheLevel() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        FilterLauncher.startFilterActivity(list, new FilterBuilder(FilterBuilder.BUY_CAR_LIST));
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        FilterActivity page = Robolectric.buildActivity(FilterActivity.class, open).setup().get();
        GridView levels = levelGrid(page.findViewById(R.id.filter_ll_item));

        levels.performItemClick(levels.getAdapter().getView(0, null, levels), 0, 0); // sedans
        shadowOf(Looper.getMainLooper()).idle();
        FilterChildDialog sheet = (FilterChildDialog) page.getFragmentManager().findFragmentByTag("childView");
        sheet.getView().findViewById(R.id.ll_root).performClick(); // closed without confirming
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.getFragmentManager().findFragmentByTag("childView") != null
                && page.getFragmentManager().findFragmentByTag("childView").isAdded());

        levels.performItemClick(levels.getAdapter().getView(0, null, levels), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        sheet = (FilterChildDialog) page.getFragmentManager().findFragmentByTag("childView");
        GridView subLevels = sheet.getView().findViewById(R.id.filter_item_child_grid);
        assertEquals("紧凑型车", ((FilterBean) subLevels.getAdapter().getItem(3)).title);
        subLevels.performItemClick(subLevels.getAdapter().getView(3, null, subLevels), 3, 0);
        sheet.getView().findViewById(R.id.filter_item_child_tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        page.findViewById(R.id.filter_tv_find).performClick();

        FilterBuilder back = (FilterBuilder) shadowOf(page).getResultIntent()
                .getSerializableExtra(FilterLauncher.Extras.EXTRA_BUILDER);
        assertEquals("3", back.buildSelectionMap(page).get("levelid"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theWholeSuvGroupCountsEverySuv() {
        long suvs = standIn.server().data().cars().stream()
                .filter(c -> c.get("levelid").getAsInt() >= 16 && c.get("levelid").getAsInt() <= 20).count();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        com.calbedor.usedcar.ucfilter.FilterConfig.openFilter(list, new FilterBuilder(FilterBuilder.BUY_CAR_LIST));
        FilterActivity page = Robolectric.buildActivity(FilterActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        GridView levels = levelGrid(page.findViewById(R.id.filter_ll_item));
        levels.performItemClick(levels.getAdapter().getView(1, null, levels), 1, 0); // SUVs
        shadowOf(Looper.getMainLooper()).idle();
        FilterChildDialog sheet = (FilterChildDialog) page.getFragmentManager().findFragmentByTag("childView");
        GridView subLevels = sheet.getView().findViewById(R.id.filter_item_child_grid);
        subLevels.performItemClick(subLevels.getAdapter().getView(0, null, subLevels), 0, 0); // 全部SUV
        sheet.getView().findViewById(R.id.filter_item_child_tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        TextView find = page.findViewById(R.id.filter_tv_find);
        StandIn.await(() -> ("查看" + suvs + "条车源 >").equals(find.getText().toString()));
        assertEquals("35", standIn.last("/cars/search.ashx").get("levelid"));
    }

    private static GridView levelGrid(View view) {
        if (view instanceof FilterIconView) {
            TextView title = view.findViewById(R.id.item_filter_tv_title);
            if (title != null && "级别".equals(title.getText().toString())) {
                return view.findViewById(R.id.item_filter_grid);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = levelGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
