package com.calbedor.usedcar.activity.strategy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.adapter.StrategyNewAdapter;
import com.calbedor.usedcar.bean.Article;
import com.calbedor.usedcar.widget.BasePullToRefreshView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.StandIn;

/**
 * The old strategy page (FragmentRootActivity's STRATEGY, opened by the home's strategy "more"):
 * its first tab, all classes, lists the server's articles newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theAllTabListsTheArticlesNewestFirst() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.STRATEGY);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ListAdapter adapter = ((BasePullToRefreshView) activity.findViewById(R.id.strategy_lv_list)).getListView().getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<JsonObject> articles = new ArrayList<>(standIn.server().data().list("articles"));
        articles.sort(Comparator.comparing((JsonObject a) -> a.get("publishdate").getAsString()).reversed());
        List<String> expected = new ArrayList<>();
        for (JsonObject a : articles) {
            expected.add(a.get("title").getAsString());
        }
        List<String> shown = new ArrayList<>();
        for (Article a : ((StrategyNewAdapter) adapter).getList()) {
            shown.add(a.getArticletitle());
        }
        assertEquals(expected, shown);
    }
}
