package com.calbedor.usedcar.funcmodule.carlistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahcity.bean.CityBean;
import com.calbedor.ahview.GroupedAdapter;
import com.calbedor.ahview.mutablelist.MutableListView;
import com.calbedor.mainlib.business.location.activity.LocationProvinceCityActivity;
import com.calbedor.rnkitnative.RNAssetManager;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.BuyCarFragment;
import com.calbedor.usedcar.uccarlist.SchemeActivity;
import com.calbedor.usedcar.uccontent.MainScreen;
import com.calbedor.usedcar.uccontent.MainTabActivity;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.CarViewHolder;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.ucrn.RNActivity;
import com.facebook.react.ReactRootView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * The buy tab (BuyCarFragment on CarListFragment), reached by touching 买车 in the main screen's tab
 * bar: the first page of the stand-in server's search, then a brand filter the filter screen hands
 * back narrowing the list; a city picked on the home tab (its city picker) listing that city's cars
 * from one search, with the floating copy of its tab row shown only once the list reaches that row,
 * a price range, a pull to refresh; a city with few cars showing the wider area's series as ranking
 * cards; and a tapped row opening its car's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyCarListTest {
    @Rule
    public StandIn standIn = new StandIn();

    @After
    public void closeMainScreen() {
        MainScreen.closeAll();
    }

    @Test
    public void theTabBarsBuyTabShowsTheFirstPageAndABrandFilterNarrowsIt() throws Exception {
        BuyCarFragment fragment = (BuyCarFragment) MainScreen.tap(MainScreen.start(), 1);

        // no city chosen yet: the first page (24) of the data set's 30 cars
        List<Long> firstPage = sorted(waitForCars(fragment, 0));
        assertEquals(24, firstPage.size());
        assertEquals(24, new java.util.HashSet<>(firstPage).size());
        assertEquals("1", lastSearch(standIn.server().received()).get("pageindex"));

        Map<String, String> brand = new HashMap<>();
        brand.put("brandid", "1");
        int asked = standIn.server().received().size();
        fragment.applyFilterMap(brand);
        // the nine 大众 cars
        assertEquals(List.of(100100L, 100101L, 100102L, 100110L, 100111L, 100112L, 100120L, 100121L, 100122L),
                sorted(waitForCars(fragment, asked)));
        assertEquals("1", lastSearch(standIn.server().received()).get("brandid"));
    }

    @Test
    public void theFirstPageEndsInTheLoadMoreRow() throws Exception {
        BuyCarFragment fragment = (BuyCarFragment) MainScreen.tap(MainScreen.start(), 1);
        waitForCars(fragment, 0);
        // 24 of the 30 cars: a next page waits, and the list's last row says it is loading
        assertEquals(104, fragment.adapter.getItemViewType(fragment.adapter.getItemCount() - 1));
    }

    @Test
    public void aCityPickedOnTheHomeTabListsItsCarsThereAPriceNarrowsThemAndAPullReloadsPageOne() throws Exception {
        MainTabActivity main = MainScreen.start();
        pickCity(main, "深圳");

        int shown = standIn.server().received().size();
        BuyCarFragment fragment = (BuyCarFragment) MainScreen.tap(main, 1);
        // the four 深圳 cars, from one search, under the 广东/全国 tab row, whose floating copy waits for a scroll to it
        assertEquals(List.of(100105L, 100113L, 100121L, 100129L), sorted(waitForCars(fragment, shown)));
        assertEquals("440300", lastSearch(standIn.server().received()).get("cid"));
        assertEquals("深圳", ((TextView) fragment.getView().findViewById(R.id.tv_city)).getText().toString());
        View strip = fragment.getView().findViewById(R.id.hover_layout);
        StandIn.await(() -> fragment.adapter.hasRankingItems() && ((ViewGroup) strip).getChildCount() > 0);
        List<StandInServer.Request> sent = standIn.server().received();
        assertEquals(1, sent.subList(shown, sent.size()).stream().filter(r -> r.path.endsWith("/cars/search.ashx")).count());
        assertEquals(View.GONE, strip.getVisibility());
        RecyclerView list = find(fragment.getView(), CarRecyclerView.class).getRecyclerView();
        int row = 0;
        while (fragment.adapter.getItemViewType(row) != 50) {
            row++;
        }
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(row, 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 640);
        assertEquals(View.VISIBLE, strip.getVisibility());

        // the home page hands its filter on
        Map<String, String> filter = new HashMap<>();
        filter.put("cid", "440300");
        filter.put("priceregion", "10-30");
        int asked = standIn.server().received().size();
        fragment.applyFilterMap(filter);
        // of the four, the two priced 10 to 30 (万)
        assertEquals(List.of(100105L, 100113L), sorted(waitForCars(fragment, asked)));
        StandInServer.Request search = lastSearch(standIn.server().received());
        assertEquals("440300", search.get("cid"));
        assertEquals("10-30", search.get("priceregion"));

        asked = standIn.server().received().size();
        PtrFrameLayout pull = find(fragment.getView(), PtrFrameLayout.class);
        pull.autoRefresh(true);
        assertEquals(List.of(100105L, 100113L), sorted(waitForCars(fragment, asked)));
        assertEquals("1", lastSearch(standIn.server().received()).get("pageindex"));
    }

    @Test
    public void aWiderTabAfterACityPickShowsItsSeriesAsRankingCards() throws Exception {
        MainTabActivity main = MainScreen.start();
        pickCity(main, "成都");
        int shown = standIn.server().received().size();
        BuyCarFragment fragment = (BuyCarFragment) MainScreen.tap(main, 1);
        waitForCars(fragment, shown);
        StandIn.await(() -> fragment.adapter.hasRankingItems());
        RecyclerView list = find(fragment.getView(), CarRecyclerView.class).getRecyclerView();
        int row = 0;
        while (fragment.adapter.getItemViewType(row) != 53) {
            row++;
        }
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(row, 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 640);
        // 四川 has no cars outside 成都: the 全国 tab ranks the series of the other 26, 朗逸's five first, the cheapest at 12.52万
        View card = list.getLayoutManager().findViewByPosition(row);
        assertEquals("朗逸", ((TextView) card.findViewById(R.id.item_ranking_car_name)).getText().toString());
        assertEquals("5辆在售", ((TextView) card.findViewById(R.id.item_ranking_car_sale_num)).getText().toString());
        assertEquals("12.52万起", ((TextView) card.findViewById(R.id.item_ranking_car_price)).getText().toString());
    }

    @Test
    public void tappingARowOpensThatCarsDetail() throws Exception {
        MainTabActivity activity = MainScreen.start();
        BuyCarFragment fragment = (BuyCarFragment) MainScreen.tap(activity, 1);
        waitForCars(fragment, 0);

        RecyclerView list = find(fragment.getView(), CarRecyclerView.class).getRecyclerView();
        // the host's small window leaves the list no height below its headers: lay it out at a phone's size
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 1600);
        CarViewHolder row = null;
        for (int i = 0; row == null && i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            row = holder instanceof CarViewHolder ? (CarViewHolder) holder : null;
        }
        long carid = row.carInfo.getCarid();
        row.itemView.performClick();

        // the row opens the car's RN detail page through its link
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(SchemeActivity.class.getName(), activity.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
        Intent started = shadowOf(scheme).getNextStartedActivity();
        assertEquals(RNActivity.class.getName(), started.getComponent().getClassName());
        // the bundle store is kept per process: forget the files an earlier test's app had
        RNAssetManager.reset();
        RNActivity detail = Robolectric.buildActivity(RNActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ReactRootView root = find(detail.getWindow().getDecorView(), ReactRootView.class);
        assertEquals("UsedCar_Detail", root.getJSModuleName());
        assertEquals(String.valueOf(carid), root.getAppProperties().getString("infoid"));
    }

    /** The home tab's city opens the city picker, where the city is touched. */
    private static void pickCity(MainTabActivity main, String name) {
        MainScreen.shownTab(main).getView().findViewById(R.id.buycar_topview_city).performClick();
        ShadowActivity.IntentForResult picking = shadowOf(main).getNextStartedActivityForResult();
        LocationProvinceCityActivity picker = Robolectric.buildActivity(LocationProvinceCityActivity.class, picking.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView cities = ((MutableListView) picker.findViewById(com.calbedor.ahcity.R.id.listview_cityselect)).getChild(0).getListView();
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            Object row = cities.getAdapter().getItem(i);
            // a letter's first city also stands as its group's header row, which picks nothing
            if (row instanceof CityBean && name.equals(((CityBean) row).getCN()) && !((GroupedAdapter) cities.getAdapter()).isGroupPosition(i)) {
                cities.performItemClick(null, i, cities.getAdapter().getItemId(i));
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).receiveResult(picking.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static StandInServer.Request lastSearch(List<StandInServer.Request> received) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).path.endsWith("/cars/search.ashx")) {
                return received.get(i);
            }
        }
        throw new AssertionError("no search asked");
    }

    private List<CarInfoBean> waitForCars(CarListFragment fragment, int after) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<StandInServer.Request> received = standIn.server().received();
            if (received.size() > after && fragment.adapter != null && !fragment.adapter.getCarItems().isEmpty()
                    && received.subList(after, received.size()).stream().anyMatch(r -> r.path.endsWith("/cars/search.ashx"))) {
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idle();
                return fragment.adapter.getCarItems();
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no cars shown");
    }

    private static List<Long> sorted(List<CarInfoBean> cars) {
        List<Long> ids = new ArrayList<>();
        for (CarInfoBean car : cars) {
            ids.add(car.getCarid());
        }
        ids.sort(null);
        return ids;
    }
}
