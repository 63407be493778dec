package com.calbedor.usedcar.funcmodule.carlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calbedor.usedcar.AgreedApplication;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;
import com.calbedor.usedcar.ucview.FlowLayoutView;
import com.calbedor.usedcar.uccarlist.SearchFragment;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * The search page (FragmentRootActivity SEARCH): typing suggests series from the stand-in server,
 * a searched word is in the history when the page opens again; a typed keyword, sent with the search button,
 * lists the cars the stand-in server finds for it; a keyword matching no car lists none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgreedApplication.class)
public class CarSearchTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static SearchFragment openSearch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra(FragmentRootActivity.EXTRA_FRAGMENT, FragmentRootActivity.LoadFragment.SEARCH);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (SearchFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void typingSuggestsTheSeriesAndASearchedWordIsInTheHistoryNextTime() throws Exception {
        View page = openSearch().getView();
        ((EditText) page.findViewById(R.id.edit_text)).setText("宝马");
        ListView suggestions = page.findViewById(R.id.search_keywork_record_listView);
        List<String> words = new ArrayList<>();
        StandIn.await(() -> {
            words.clear();
            for (int p = 0; suggestions.getAdapter() != null && p < suggestions.getAdapter().getCount(); p++) {
                words.add(((BaseSearchBean) suggestions.getAdapter().getItem(p)).keyword);
            }
            return !words.isEmpty();
        });
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertTrue(words.toString(), words.containsAll(List.of("宝马3系", "宝马5系")));

        page.findViewById(R.id.text_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FlowLayoutView history = openSearch().getView().findViewById(R.id.search_keywork_record_history);
        assertTrue(history.getListData().contains("宝马"));
    }

    @Test
    public void aKeywordListsItsCarsAndOneMatchingNothingListsNone() throws Exception {
        SearchFragment search = openSearch();
        View page = search.getView();

        // no city chosen: the six 宝马 cars of the data set
        assertEquals(List.of(100105L, 100106L, 100115L, 100116L, 100125L, 100126L), search("宝马", page, search));
        assertEquals("宝马", lastSearch().get("keywords"));

        assertEquals(List.of(), search("特斯拉", page, search));
        assertEquals("特斯拉", lastSearch().get("keywords"));
    }

    private List<Long> search(String keyword, View page, CarListFragment list) throws Exception {
        int asked = standIn.server().received().size();
        ((EditText) page.findViewById(R.id.edit_text)).setText(keyword);
        page.findViewById(R.id.text_view).performClick();
        StandIn.await(() -> lastSearchAfter(asked) != null);
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Long> ids = new ArrayList<>();
        if (list.adapter.getCarItems() != null) {
            for (CarInfoBean car : list.adapter.getCarItems()) {
                ids.add(car.getCarid());
            }
        }
        ids.sort(null);
        return ids;
    }

    private StandInServer.Request lastSearchAfter(int asked) {
        List<StandInServer.Request> received = standIn.server().received();
        for (int i = received.size() - 1; i >= asked; i--) {
            if (received.get(i).path.endsWith("/cars/search.ashx") && received.get(i).get("keywords") != null) {
                return received.get(i);
            }
        }
        return null;
    }

    private StandInServer.Request lastSearch() {
        return lastSearchAfter(0);
    }
}
