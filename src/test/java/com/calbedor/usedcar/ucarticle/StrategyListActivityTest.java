package com.calbedor.usedcar.ucarticle;

import static com.calbedor.usedcar.uclogin.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.ArticleNavigator;
import com.calbedor.usedcar.ucarticle.bean.Article;
import com.calbedor.usedcar.web.BaseWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.StandIn;

/**
 * The buying-guide list (ArticleNavigator.openArticleList, as the scheme's home-tab link opens it):
 * the all-articles tab shows the focus ads' header and the server's articles newest first, and a
 * tapped one opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyListActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void articlesShowNewestFirstAndATapOpensOne() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleNavigator.openArticleList(caller, "0");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        StrategyListActivity activity = Robolectric.buildActivity(StrategyListActivity.class, intent).setup().get();
        StrategyListFragment list = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof StrategyListFragment && !child.isHidden()) {
                    list = (StrategyListFragment) child;
                }
            }
        }
        ArticleAdapter adapter = ReflectionHelpers.getField(list, "adapter");
        List<Article> articles = ReflectionHelpers.getField(adapter, "articles");
        // the focus ads' header (typeid 201) heads the list, the articles follow it
        waitFor(() -> articles.size() > 1 && articles.get(0).typeid == 201 && articles.get(1) != null);
        assertEquals(702L, articles.get(1).getArticleId());

        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);
        row.itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(articles.get(1).getUrl(), opened.getStringExtra("url"));
    }
}
