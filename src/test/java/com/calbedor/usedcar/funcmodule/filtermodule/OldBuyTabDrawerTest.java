package com.calbedor.usedcar.funcmodule.filtermodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.ahkit.view.mutablelist.MutableListView;
import com.calbedor.usedcar.OldScreens;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.Taps;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterItem;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * The old buy tab's drawers: the filter bar's "价格" item opens FilterMenuFragment with the price
 * ranges; picking one lists the cars again, asking the server for that range. "品牌" opens the
 * brand drawer.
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
        StandInServer.Request last = standIn.last("/cars/search.ashx");
        FilterItem picked = (FilterItem) range.getTag();
        assertEquals("priceregion", picked.Key);
        assertEquals(picked.Value, last.get(picked.Key));
    }

    /**
     * The bar's "品牌" opens the brand drawer (BrandFragment): its hot row holds the built-in brands,
     * whose 别克 opens its series, one of which lists its cars; the next drawer's hot row holds the
     * server's hot brands (the data set's brands with cars), asked for meanwhile.
     */
    @Test
    public void theBrandDrawersHotRowComesFromTheServer() {
        MainTabActivity activity = (MainTabActivity) OldScreens.openOldBuyList().getActivity();
        Taps.tapText(activity, "品牌");
        MutableListView drawer = (MutableListView) activity.getSupportFragmentManager()
                .findFragmentById(R.id.maintab_layout_right).getView();
        ((View) named(drawer.getChildViewAt(0), "别克").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView series = drawer.getChildViewAt(1).getListView();
        for (int i = 0; i < series.getCount(); i++) {
            Object item = series.getItemAtPosition(i);
            if (item instanceof MSeries && "英朗".equals(((MSeries) item).getSeriesName())) {
                series.performItemClick(series.getChildAt(0), i, 0);
            }
        }
        await(() -> "901".equals(standIn.last("/cars/search.ashx").get("seriesid")));

        Set<Long> ids = new TreeSet<>();
        standIn.server().data().cars().forEach(car -> ids.add(car.get("brandid").getAsLong()));
        Set<String> hot = new TreeSet<>();
        for (JsonObject brand : standIn.server().data().list("brands")) {
            if (ids.contains(brand.get("id").getAsLong())) {
                hot.add(brand.get("name").getAsString());
            }
        }
        // the answer has replaced the built-in row (with 别克, which has no cars) in the drawer's cache
        await(() -> !com.calbedor.usedcar.data.SharedPreferencesData.getString("filter_hot_brand").contains("别克"));
        Taps.tapText(activity, "英朗");
        drawer = (MutableListView) activity.getSupportFragmentManager().findFragmentById(R.id.maintab_layout_right).getView();
        drawer.getChildViewAt(0).getListView().setSelection(0); // it opens at the picked brand: up to the hot row
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(hot, texts(drawer.findViewById(R.id.pager), new TreeSet<>()));
    }

    /** The first text view under {@code view} showing {@code text}. */
    private static TextView named(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = named(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the text views under {@code view}. */
    private static Set<String> texts(View view, Set<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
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
