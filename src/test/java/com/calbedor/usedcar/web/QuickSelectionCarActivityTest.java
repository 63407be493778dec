package com.calbedor.usedcar.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calbedor.ahview.GroupedAdapter;
import com.calbedor.ahview.mutablelist.MutableListChildView;
import com.calbedor.ahview.mutablelist.MutableListView;
import com.calbedor.ucbrand.BrandFragment;
import com.calbedor.ucbrand.bean.MBrands;
import com.calbedor.ucbrand.bean.MSeries;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.SchemeActivity;
import com.calbedor.usedcar.uccarlist.WebBaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Quick car selection, opened by its usedcar:// link: a brand and then a series are picked, and
 * the series' buying page opens over the picker (back shows the picker again).
 */
@RunWith(RobolectricTestRunner.class)
public class QuickSelectionCarActivityTest {

    private interface Match {
        boolean is(Object item);
    }

    @Test
    public void theLinkOpensThePickerAndASeriesOpensItsPage() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("usedcar://scheme/quickselectioncar"));
        Robolectric.buildActivity(SchemeActivity.class, link).setup();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuickSelectionCarActivity.class.getName(), opened.getComponent().getClassName());

        QuickSelectionCarActivity activity = Robolectric.buildActivity(QuickSelectionCarActivity.class, opened).setup().get();
        MutableListView list = findList(activity.findViewById(R.id.layout_root));
        tap(list, 0, item -> item instanceof MBrands && "大众".equals(((MBrands) item).getBrandName()));
        MSeries[] picked = new MSeries[1];
        tap(list, 1, item -> {
            if (item instanceof MSeries && "帕萨特".equals(((MSeries) item).getSeriesName())) {
                picked[0] = (MSeries) item;
                return true;
            }
            return false;
        });
        activity.getSupportFragmentManager().executePendingTransactions();

        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.layout_root);
        assertTrue(top instanceof WebBaseFragment);
        assertTrue(top.getArguments().getString("loadUrl").endsWith("/" + picked[0].getSeriesId() + ".html"));
        BrandFragment picker = activity.findFragment(BrandFragment.class);
        assertTrue(picker.isHidden());

        activity.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(!picker.isHidden());
    }

    /** Taps the first row of the list at this level whose item matches, as a user would. */
    private static void tap(MutableListView list, int level, Match match) {
        shadowOf(Looper.getMainLooper()).idle();
        MutableListChildView child = list.getChild(level);
        GroupedAdapter adapter = child.getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (!adapter.isGroupPosition(i) && match.is(adapter.getItem(i))) {
                View row = adapter.getView(i, null, child.getListView());
                if (level == 0) {
                    child.getListView().performItemClick(row, i, 0);
                } else {
                    row.performClick();
                }
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no matching row at level " + level);
    }

    private static MutableListView findList(View view) {
        if (view instanceof MutableListView) {
            return (MutableListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                MutableListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
