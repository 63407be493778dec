package com.calbedor.usedcar.widget.search;

import static standin.StandIn.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activitynew.buycar.SearchFragment;
import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * The old search page (activitynew.buycar.SearchFragment, as the home's top bar opens it):
 * a typed word brings the series and then the stores the stand-in finds for it into the
 * suggestion list of its search box (widget.search.CarSearchView).
 */
@RunWith(RobolectricTestRunner.class)
public class OldCarSearchViewTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aTypedWordSuggestsItsSeriesThenItsStores() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.SEARCH)
                .putExtra("SOURCE", SearchFragment.Source.HOME); // as SearchFragment.startActivity
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.search_layout_search_et)).setText("宝马");
        ListView suggestions = activity.findViewById(R.id.search_keywork_record_listView);
        await(() -> suggestions.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        BaseSearchBean first = (BaseSearchBean) suggestions.getAdapter().getItem(0);
        assertEquals(1, first.Type);
        assertTrue(first.keyword, first.keyword.startsWith("宝马"));
        int asked = standIn.server().received().size();
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        await(() -> standIn.server().received().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/cars/search.ashx") && first.keyword.equals(r.get("keywords"))));

        ((EditText) activity.findViewById(R.id.search_layout_search_et)).setText("北京");
        await(() -> suggestions.getAdapter().getCount() > 0
                && ((BaseSearchBean) suggestions.getAdapter().getItem(0)).Type == 2);
        View row = suggestions.getAdapter().getView(0, null, suggestions);
        assertEquals("北京诚信二手车", ((TextView) row.findViewById(R.id.search_store_item_title)).getText().toString());
        suggestions.performItemClick(row, 0, 0);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.CARDETAIL_STORE, store.getSerializableExtra("fragment"));
        assertEquals("北京诚信二手车", store.getStringExtra("title"));
    }
}
