package com.calbedor.usedcar.activity.strategy;

import static org.junit.Assert.assertEquals;
import static standin.StandIn.await;

import android.content.Intent;
import android.widget.ListView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.adapter.StrategyNewAdapter;
import com.calbedor.usedcar.bean.Article;
import com.calbedor.usedcar.uccontent.bean.Push;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.StandIn;

/**
 * A push of several articles (type 6, ids joined by "-"), opened as the launch screen opens it
 * (STRATEGY_PUSH in the old FragmentRootActivity): the list shows those articles, in the push's order.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyPushFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void thePushedArticlesAreListed() {
        List<JsonObject> articles = standIn.server().data().list("articles");
        JsonObject first = articles.get(articles.size() - 1);
        JsonObject second = articles.get(0);
        String ids = first.get("id").getAsString() + "-" + second.get("id").getAsString();
        Push push = new Push();
        push.setType("6");
        push.setArticleids(ids);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.STRATEGY_PUSH)
                .putExtra("from", "nofication_concerncarlist").putExtra("articleids", ids).putExtra("push", push);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_show);
        StrategyNewAdapter adapter = (StrategyNewAdapter) (list.getAdapter() instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter());

        await(() -> adapter.getList() != null && !adapter.getList().isEmpty());
        List<Article> shown = adapter.getList();
        assertEquals(2, shown.size());
        assertEquals(first.get("title").getAsString(), shown.get(0).getArticletitle());
        assertEquals(second.get("title").getAsString(), shown.get(1).getArticletitle());
    }
}
