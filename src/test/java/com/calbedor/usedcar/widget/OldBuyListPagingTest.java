package com.calbedor.usedcar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.StandIn.await;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.activity.buycar.BuyCarFragment;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * The old buy tab's list (CarListViewNew on this package's BasePullToRefreshView): scrolled to its
 * end, the load-more footer shows and asks the server for page 2, whose cars are appended.
 */
@RunWith(RobolectricTestRunner.class)
public class OldBuyListPagingTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theEndOfTheListLoadsPageTwo() {
        BuyCarFragment.mReferenceFragment = null; // an earlier test's main screen may still hold the buy tab
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.maintab_tab_item_ll_buycar).performClick();
        CarListViewFragment[] list = new CarListViewFragment[1];
        await(() -> {
            for (Fragment f : main.mMenuBuyFragement.getChildFragmentManager().getFragments()) {
                list[0] = f instanceof CarListViewFragment ? (CarListViewFragment) f : list[0];
            }
            return list[0] != null && list[0].getLocalCarListData() != null && !list[0].getLocalCarListData().isEmpty();
        });
        int all = standIn.server().data().cars().size();
        assertTrue(list[0].getLocalCarListData().size() < all); // one page of them

        ListView rows = findList(list[0].getView());
        rows.setSelection(rows.getCount() - 1); // scrolled to the end: the footer comes into view
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));

        await(() -> list[0].getLocalCarListData().size() == all);
        StandInServer.Request last = null;
        for (StandInServer.Request r : standIn.server().received()) {
            last = r.path.endsWith("/cars/search.ashx") ? r : last;
        }
        assertEquals("2", last.get("pageindex"));
    }
}
