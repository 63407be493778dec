package com.calbedor.usedcar.funcmodule.filtermodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * The old buy tab's drawer (FilterMenuFragment): the filter bar's "价格" item opens it with the
 * price ranges; picking one lists the cars again, asking the server for that range.
 */
@RunWith(RobolectricTestRunner.class)
public class OldBuyTabDrawerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aPickedPriceRangeAsksForThoseCars() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        activity.findViewById(R.id.maintab_tab_item_ll_buycar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> searches().size() > 0);
        Object bar = ReflectionHelpers.getField(activity.mMenuBuyFragement, "mFilterBarView");
        LinearLayout items = ReflectionHelpers.getField(bar, "mLlFilterItems");
        View price = null;
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView label = items.getChildAt(i).findViewById(R.id.filterbar_tv);
            price = "价格".equals(label.getText().toString()) ? items.getChildAt(i) : price;
        }
        price.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        FilterMenuFragment drawer = ReflectionHelpers.getField(activity.mMenuBuyFragement, "mFilterFragment");
        RecyclerView list = find(drawer.getView());
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        View range = null;
        for (int i = 0; i < list.getChildCount() && range == null; i++) {
            Object tag = list.getChildAt(i).getTag();
            if (i > 1 && tag instanceof FilterItem) {
                range = list.getChildAt(i);
            }
        }
        int before = searches().size();
        range.performClick();
        await(() -> searches().size() > before);
        StandInServer.Request last = searches().get(searches().size() - 1);
        FilterItem picked = (FilterItem) range.getTag();
        assertEquals("priceregion", picked.Key);
        assertEquals(picked.Value, last.get(picked.Key));
    }

    private List<StandInServer.Request> searches() {
        List<StandInServer.Request> out = new java.util.ArrayList<>();
        for (StandInServer.Request r : standIn.server().received()) {
            if (r.path.endsWith("/cars/search.ashx")) {
                out.add(r);
            }
        }
        return out;
    }

    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
