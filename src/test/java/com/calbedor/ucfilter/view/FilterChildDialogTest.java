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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The level grid of the filter page: a group icon (sedans) opens its sub-level sheet; the sub-level
 * tapped and confirmed becomes the level parameter "find" returns. Closing the sheet without
 * confirming keeps nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterChildDialogTest {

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
