package com.calbedor.usedcar.activity.strategy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.adapter.CommentListAdapter;
import com.calbedor.usedcar.widget.BasePullToRefreshView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * The old article's comment list (STRATEGY_COMMENT_LIST, opened from the article page's reply
 * count with the "article_id"): the article's comments from the server, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentListFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theArticlesCommentsShowNewestFirst() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.STRATEGY_COMMENT_LIST)
                .putExtra("article_id", "700");
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<String> expected = new ArrayList<>();
        for (JsonObject c : standIn.server().data().list("articlecomments")) {
            if (c.get("articleid").getAsLong() == 700) {
                expected.add(0, c.get("content").getAsString());
            }
        }
        CommentListAdapter adapter = (CommentListAdapter) ((BasePullToRefreshView) activity
                .findViewById(R.id.pull_to_refreshview)).getListView().getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(0); i++) {
            shown.add(adapter.getItem(0, i).getRContent());
        }
        // Comments posted by other tests of this run are newer and come first.
        assertEquals(expected, shown.subList(Math.max(0, shown.size() - expected.size()), shown.size()));
    }
}
