package com.calbedor.plugin.usedcarhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.calbedor.plugin.merge.recommend.RecommendFragment;
import com.calbedor.plugin.merge.wonderfulvideo.WonderfuVideoFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * The home tab: its header and recommend tab ask the stand-in server for their lists (the 条件找车
 * block shows its three rows), a pull asks again, and its sub-tabs switch (the video tab loads its
 * list).
 */
@RunWith(RobolectricTestRunner.class)
public class UCPluginHomeFragmentTest {

    @Rule
    public StandIn standIn = new StandIn();

    private int asked(String path) {
        int n = 0;
        for (StandInServer.Request r : standIn.server().received()) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void loadsItsListsRefreshesOnPullAndSwitchesSubTabs() throws Exception {
        // what the launch page has done once privacy is agreed
        HomeScreen.startPlugin();

        FragmentActivity activity = HomeScreen.topActivity();
        // the stand-in server keeps what earlier tests in this run asked
        int modulars = asked("/app/v8/getbusinessmodulars");
        int entries = asked("/app/v4/getfindcarentry");
        int orders = asked("/app/v4/gethotsellusedcarorderlist");
        int videos = asked("/app/v3/getvideos");
        UCPluginHomeFragment home = HomeScreen.open(activity);
        // the tabs come 300 ms after the view
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        StandIn.await(() -> asked("/app/v8/getbusinessmodulars") > modulars && asked("/app/v4/getfindcarentry") > entries
                && asked("/app/v4/gethotsellusedcarorderlist") > orders);
        ViewPager pager = home.getView().findViewById(com.calbedor.R.id.view_pager);
        // video, (subsidy when the online config opens it), recommend, subscribe
        assertTrue(pager.getAdapter().getCount() >= 3);
        assertEquals(1, pager.getCurrentItem());
        // its 条件找车 block shows the server's three rows: brands, price ranges, levels and 查看更多
        java.util.List<String> levels = new java.util.ArrayList<>();
        for (com.google.gson.JsonObject level : standIn.server().data().list("levels")) {
            levels.add(level.get("name").getAsString());
        }
        StandIn.await(() -> levels.contains(entryText(home, com.calbedor.usedcar.R.id.ll_3, 0)));
        for (int row : new int[]{com.calbedor.usedcar.R.id.ll_1, com.calbedor.usedcar.R.id.ll_2, com.calbedor.usedcar.R.id.ll_3}) {
            android.view.ViewGroup rowView = home.getView().findViewById(row);
            assertTrue(rowView.isShown());
            for (int i = 0; i < rowView.getChildCount(); i++) {
                assertFalse(entryText(home, row, i).isEmpty());
            }
        }
        assertEquals("查看更多", entryText(home, com.calbedor.usedcar.R.id.ll_3, 4));

        int before = asked("/app/v4/getfindcarentry");
        home.onRefreshBegin(null);
        StandIn.await(() -> asked("/app/v4/getfindcarentry") > before);

        pager.setCurrentItem(0);
        StandIn.await(() -> asked("/app/v3/getvideos") > videos);
        androidx.fragment.app.Fragment videoTab = ((com.calbedor.plugin.merge.adapter.PluginHomeTabAdapter) pager.getAdapter()).getItem(0);
        assertTrue(videoTab instanceof WonderfuVideoFragment);
        // it shows the server's videos, two to a row
        String first = standIn.server().data().list("videos").get(0).get("videotitle").getAsString();
        StandIn.await(() -> rowTexts(com.calbedor.usedcar.OldScreens.findList(videoTab.getView())).contains(first));
    }

    /** The word of the block row's entry at {@code index}. */
    private static String entryText(UCPluginHomeFragment home, int row, int index) {
        android.view.ViewGroup entries = home.getView().findViewById(row);
        return entries == null ? "" : ((android.widget.TextView) entries.getChildAt(index).findViewById(com.calbedor.R.id.tv)).getText().toString();
    }

    /** The texts of the list's rows as its adapter makes them. */
    private static String rowTexts(android.widget.ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), out);
        }
        return out.toString();
    }

    private static void texts(android.view.View view, StringBuilder out) {
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }

    /** What the recommend tab shows: its hot-shop row lists the home city's dealers, most cars on sale first. */
    @Test
    public void theRecommendTabShowsTheCitysDealers() throws Exception {
        HomeScreen.startPlugin();
        FragmentActivity activity = HomeScreen.topActivity();
        UCPluginHomeFragment home = HomeScreen.open(activity);
        // the tabs come 300 ms after the view
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        // no city chosen yet: the home's city is Beijing (110100)
        java.util.Map<Long, Integer> onSale = new java.util.HashMap<>();
        for (com.google.gson.JsonObject car : standIn.server().data().cars()) {
            if (car.get("cid").getAsLong() == 110100) {
                onSale.merge(car.get("dealerid").getAsLong(), 1, Integer::sum);
            }
        }
        java.util.List<Long> dealers = new java.util.ArrayList<>(onSale.keySet());
        dealers.sort(java.util.Comparator.comparing((Long id) -> -onSale.get(id)).thenComparing(id -> id));
        java.util.Map<Long, String> names = new java.util.HashMap<>();
        for (com.google.gson.JsonObject d : standIn.server().data().list("dealers")) {
            names.put(d.get("dealerid").getAsLong(), d.get("dealername").getAsString());
        }

        StandIn.await(() -> {
            android.view.ViewGroup row = home.getView() == null ? null : home.getView().findViewById(com.calbedor.usedcar.R.id.shop_horizontalview);
            return row != null && row.getChildCount() > 0;
        });
        android.view.ViewGroup cards = (android.view.ViewGroup) ((android.view.ViewGroup) home.getView()
                .findViewById(com.calbedor.usedcar.R.id.shop_horizontalview)).getChildAt(0);
        // a lone dealer gets a filler card beside it
        assertEquals(Math.max(2, dealers.size()), cards.getChildCount());
        for (int i = 0; i < dealers.size(); i++) {
            assertEquals(names.get(dealers.get(i)),
                    ((android.widget.TextView) cards.getChildAt(i).findViewById(com.calbedor.R.id.tv_name)).getText().toString());
        }
    }
}
