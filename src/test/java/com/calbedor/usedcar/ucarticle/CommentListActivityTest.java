package com.calbedor.usedcar.ucarticle;

import static com.calbedor.usedcar.uclogin.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.usedcar.ArticleNavigator;
import com.calbedor.usedcar.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * An article's detail page's comment count opens the article's comments (CommentListActivity): the
 * server's count and the comments show, a reply under the comment it answers.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theDetailsCommentCountOpensTheComments() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleNavigator.openArticleById(caller, "source_strategy_push", "700", null);
        StrategyDetailActivity detail = Robolectric.buildActivity(StrategyDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.strategy_detail_tv_replycount_layout).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), intent.getComponent().getClassName());

        CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        View root = comments.getWindow().getDecorView();
        waitFor(() -> "共3条评论".equals(((TextView) comments.findViewById(R.id.textview_count)).getText().toString())
                && shows(root, "卖车的老李"));
        assertTrue(shows(root, "原评论：买车的小王"));
    }
}
