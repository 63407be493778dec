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
import com.calbedor.usedcar.Taps;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activitynew.buycar.SearchFragment;
import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;
import com.calbedor.usedcar.widget.ShareDialog;
import com.calbedor.usedcar.widget.subscribedialog.SubscribeDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.StandIn;

/**
 * The old search page (activitynew.buycar.SearchFragment, as the home's top bar opens it):
 * a typed word brings the series and then the stores the stand-in finds for it into the
 * suggestion list of its search box (widget.search.CarSearchView); 订阅 after a keyword search
 * subscribes that keyword, and 分享 shares the link of the list searched.
 */
@RunWith(RobolectricTestRunner.class)
public class OldCarSearchViewTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static FragmentRootActivity openSearch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.SEARCH)
                .putExtra("SOURCE", SearchFragment.Source.HOME); // as SearchFragment.startActivity
        return Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
    }

    @Test
    public void aTypedWordSuggestsItsSeriesThenItsStores() {
        FragmentRootActivity activity = openSearch();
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

    /** A word cleared while its stores are still asked for leaves the suggestion list hidden. */
    @Test
    public void storesOfAClearedWordAreNotSuggested() {
        FragmentRootActivity activity = openSearch();
        EditText box = activity.findViewById(R.id.search_layout_search_et);
        ListView suggestions = activity.findViewById(R.id.search_keywork_record_listView);
        int asked = standIn.server().received().size();
        box.setText("北京");
        await(() -> standIn.server().received().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/dealer/searchperception.ashx")));
        box.setText("");
        long cleared = System.currentTimeMillis();
        await(() -> System.currentTimeMillis() - cleared > 1000);
        assertEquals(View.GONE, suggestions.getVisibility());
    }

    /**
     * The page opened, {@code word} typed and 搜索 tapped: once its cars are asked for and the page
     * takes a tap again (BaseFragment.onClick takes none within 600 ms of the last, wall clock).
     */
    private FragmentRootActivity searchedFor(String word) {
        FragmentRootActivity activity = openSearch();
        ((EditText) activity.findViewById(R.id.search_layout_search_et)).setText(word);
        int asked = standIn.server().received().size();
        Taps.tapText(activity, "搜索");
        long tapped = System.currentTimeMillis();
        await(() -> standIn.server().received().stream().skip(asked)
                .anyMatch(r -> r.path.endsWith("/cars/search.ashx") && word.equals(r.get("keywords"))));
        await(() -> System.currentTimeMillis() - tapped > 600);
        return activity;
    }

    /** 订阅 after a keyword search offers that keyword, and subscribes it with the brand it names. */
    @Test
    public void subscribeAfterAKeywordSearchSubscribesTheKeyword() {
        FragmentRootActivity activity = searchedFor("宝马");
        activity.findViewById(R.id.search_car_list_rectangleIB).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SubscribeDialog);
        SubscribeDialog dialog = (SubscribeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("[宝马]", dialog.getSubscribeCondition().toString());
        assertEquals("立即订阅", ((TextView) dialog.findViewById(R.id.subscribe_dialog_tv_confirm)).getText().toString());
        dialog.findViewById(R.id.subscribe_dialog_tv_confirm).performClick();
        await(() -> ShadowToast.getLatestToast() != null && "订阅成功，有车源会通知您".equals(((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(R.id.toast_tv_content)).getText().toString()));
        assertEquals("15", standIn.last("setconcerncars").get("brandid"));
        assertEquals("宝马", standIn.last("setconcerncars").get("keywords"));
    }

    /** 分享 after a keyword search opens the share panel with the link of the list searched. */
    @Test
    public void shareOfAKeywordSearchOpensThePanelWithTheListsLink() {
        FragmentRootActivity activity = searchedFor("宝马");
        activity.findViewById(R.id.ibtn_share).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("宝马", standIn.last("GetSearchShareUrl").get("keywords"));
        ShadowDialog.getLatestDialog().findViewById(R.id.share_layout_weixin).performClick();
        String link = "https://m.usedcar.example/list/?keywords=" + URLEncoder.encode("宝马", StandardCharsets.UTF_8);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "ShareAction".equals(l.tag) && l.msg.contains(link)));
    }
}
