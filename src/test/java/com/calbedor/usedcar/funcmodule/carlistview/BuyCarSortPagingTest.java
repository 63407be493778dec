package com.calbedor.usedcar.funcmodule.carlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calbedor.ahview.GroupedAdapter;
import com.calbedor.ahview.mutablelist.MutableListChildView;
import com.calbedor.ahview.mutablelist.MutableListView;
import com.calbedor.ucbrand.BrandPickerTaps;
import com.calbedor.ucbrand.BrandSelectActivity;
import com.calbedor.ucbrand.bean.MBrands;
import com.calbedor.ucbrand.bean.MSeries;
import com.calbedor.ucfilter.view.FastFilterOrderView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.BuyCarFragment;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.MainScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * The buy tab's sort and paging, the tab touched in the main screen's tab bar: "价格最低" picked in
 * the sort bar lists the cheapest first; the list's load-more appends the next page until every car
 * of the data set is shown; brands only previewed in the brand picker stay out of the list's filter.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyCarSortPagingTest {
    @Rule
    public StandIn standIn = new StandIn();

    @After
    public void closeMainScreen() {
        MainScreen.closeAll();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theCheapestComeFirstAndLoadMoreAppendsTheRest() throws Exception {
        BuyCarFragment fragment = (BuyCarFragment) MainScreen.tap(MainScreen.start(), 1);
        await(() -> fragment.adapter != null && fragment.adapter.getCarItems().size() == 24);

        Thread.sleep(600); // the filter bar ignores taps within half a second of the last
        fragment.getView().findViewById(R.id.layout_order_by).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView orders = find(find(fragment.getView(), FastFilterOrderView.class), ListView.class);
        orders.performItemClick(null, 1, 1); // 价格最低
        await(() -> "2".equals(lastSearch().get("orderby")) && prices(fragment).size() == 24
                && isAscending(prices(fragment)));

        fragment.onLoadMore();
        int cars = standIn.server().data().cars().size();
        await(() -> fragment.adapter.getCarItems().size() == cars);
        assertEquals("2", lastSearch().get("pageindex"));
        assertEquals(true, isAscending(prices(fragment)));
    }

    @Test
    public void theSortMenuSlidesInFromAboveOnItsFirstShow() throws Exception {
        BuyCarFragment fragment = (BuyCarFragment) MainScreen.tap(MainScreen.start(), 1);
        await(() -> fragment.adapter != null && fragment.adapter.getCarItems().size() == 24);

        Thread.sleep(600); // the filter bar ignores taps within half a second of the last
        fragment.getView().findViewById(R.id.layout_order_by).performClick();
        // the slide starts with the menu above its place, out of sight
        FastFilterOrderView menu = find(fragment.getView(), FastFilterOrderView.class);
        assertTrue(menu.getTranslationY() < 0);
    }

    @Test
    public void brandsPreviewedInThePickerAndLeftStayOutOfTheListsFilter() throws Exception {
        com.calbedor.usedcar.uccontent.MainTabActivity main = MainScreen.start();
        BuyCarFragment fragment = (BuyCarFragment) MainScreen.tap(main, 1);
        await(() -> fragment.adapter != null && fragment.adapter.getCarItems().size() == 24);

        Thread.sleep(600); // the filter bar ignores taps within half a second of the last
        fragment.getView().findViewById(R.id.layout_brand).performClick();
        BrandSelectActivity picker = Robolectric.buildActivity(BrandSelectActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        MutableListView list = BrandPickerTaps.find(picker.getWindow().getDecorView(), MutableListView.class);
        BrandPickerTaps.tap(list, 0, item -> item instanceof MBrands && "大众".equals(((MBrands) item).getBrandName()));
        MutableListChildView seriesLevel = list.getChild(1);
        GroupedAdapter adapter = seriesLevel.getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (!adapter.isGroupPosition(i) && adapter.getItem(i) instanceof MSeries && ((MSeries) adapter.getItem(i)).getSeriesId() > 0) {
                // the series' models, whose car count the picker previews 200 ms later
                adapter.getView(i, null, seriesLevel.getListView()).findViewById(com.calbedor.ucbrand.R.id.tv_more).performClick();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        picker.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, fragment.filterBuilder.getBrand());
    }

    private standin.server.StandInServer.Request lastSearch() {
        List<standin.server.StandInServer.Request> received = standIn.server().received();
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).path.endsWith("/cars/search.ashx")) {
                return received.get(i);
            }
        }
        return received.get(0);
    }

    private static List<Double> prices(BuyCarFragment fragment) {
        List<Double> prices = new ArrayList<>();
        for (CarInfoBean car : fragment.adapter.getCarItems()) {
            prices.add(Double.parseDouble(car.price));
        }
        return prices;
    }

    private static boolean isAscending(List<Double> prices) {
        for (int i = 1; i < prices.size(); i++) {
            if (prices.get(i) < prices.get(i - 1)) {
                return false;
            }
        }
        return true;
    }
}
