package com.calbedor.usedcar.activity.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.Article;
import com.calbedor.usedcar.uccontent.bean.Push;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/**
 * The old article page (STRATEGY_DETAIL in the old FragmentRootActivity), opened by tapping an
 * article of a push's list: it loads the article's page (the tap was never wired to the list).
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyDetailFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aTappedArticleOpensItsPage() {
        JsonObject article = standIn.server().data().list("articles").get(0);
        String id = article.get("id").getAsString();
        Push push = new Push();
        push.setType("6");
        push.setArticleids(id);
        Intent pushIntent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.STRATEGY_PUSH)
                .putExtra("from", "nofication_concerncarlist").putExtra("articleids", id).putExtra("push", push);
        FragmentRootActivity list = Robolectric.buildActivity(FragmentRootActivity.class, pushIntent).setup().get();
        ListView listView = list.findViewById(R.id.list_show);
        await(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > listView.getHeaderViewsCount());
        int row = listView.getHeaderViewsCount();
        listView.performItemClick(listView.getAdapter().getView(row, null, listView), row, row);

        Intent intent = shadowOf(list).getNextStartedActivity();
        assertNotNull(intent);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        StrategyDetailFragment fragment = (StrategyDetailFragment) activity.getSupportFragmentManager().getFragments().get(0);
        Article shown = ReflectionHelpers.getField(fragment, "mArticle");
        assertEquals(id, shown.getArticleid());
        WebView web = ReflectionHelpers.getField(fragment, "wvMain");
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(shown.getUrl(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aDownloadParameterWithoutAValueLeavesThePageLoading() {
        JsonObject data = standIn.server().data().list("articles").get(0);
        Article article = new Article();
        article.setArticleid(data.get("id").getAsString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .setAction("strategy_all").putExtra("extra_article_model", article)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.STRATEGY_DETAIL);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        StrategyDetailFragment fragment = (StrategyDetailFragment) activity.getSupportFragmentManager().getFragments().get(0);
        WebView web = ReflectionHelpers.getField(fragment, "wvMain");

        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.carportal.example/app/x.apk?u-c-t"));
    }
}
