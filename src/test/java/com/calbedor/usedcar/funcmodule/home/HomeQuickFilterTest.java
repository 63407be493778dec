package com.calbedor.usedcar.funcmodule.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * The old home tab's quick filters: each cell shows its configured title, and a tapped cell opens
 * its link (the filtersimple page with its price range) with the cell's title.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeQuickFilterTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static HomeClassificationView find(View view) {
        if (view instanceof HomeClassificationView) {
            return (HomeClassificationView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            HomeClassificationView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aTappedCellOpensItsFilterLink() throws Exception {
        // HomeFragment.newInstance hands out the fragment it keeps statically while it lives: an
        // earlier test's main screen may still hold one, bound to that screen; start without it
        java.lang.reflect.Field kept = HomeFragment.class.getDeclaredField("mReferenceFragment");
        kept.setAccessible(true);
        kept.set(null, null);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup cells = (ViewGroup) ((ViewGroup) find(activity.mMenuHomeFragement.getView()).getChildAt(0)).getChildAt(1);
        ViewGroup first = (ViewGroup) cells.getChildAt(0);
        String title = ((TextView) first.getChildAt(2)).getText().toString();
        assertEquals("5万以内", title);

        first.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        Uri link = opened.getData();
        assertEquals("/filtersimple", link.getPath());
        assertEquals("0-5", new JSONObject(link.getQueryParameter("param")).getString("priceregion"));
        assertEquals(title, opened.getStringExtra("title"));
        assertTrue(opened.getSerializableExtra("source") == CarListViewFragment.SourceEnum.HOME_SUBJECT);
    }
}
