package com.calbedor.usedcar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.StandIn.await;
import static com.calbedor.usedcar.OldScreens.openOldBuyList;
import static com.calbedor.usedcar.OldScreens.findList;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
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

    @Test
    public void theEndOfTheListLoadsPageTwo() {
        CarListViewFragment list = openOldBuyList();
        int all = standIn.server().data().cars().size();
        assertTrue(list.getLocalCarListData().size() < all); // one page of them

        ListView rows = findList(list.getView());
        rows.setSelection(rows.getCount() - 1); // scrolled to the end: the footer comes into view
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));

        await(() -> list.getLocalCarListData().size() == all);
        StandInServer.Request last = null;
        for (StandInServer.Request r : standIn.server().received()) {
            last = r.path.endsWith("/cars/search.ashx") ? r : last;
        }
        assertEquals("2", last.get("pageindex"));
    }
}
