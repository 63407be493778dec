package com.calbedor.usedcar.ucarticle;

import static com.calbedor.usedcar.uclogin.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.calbedor.usedcar.ArticleNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/**
 * An article's detail opened by its id only (as a push opens it): the page asks the server for the
 * article and loads the article's page.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyDetailActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void anArticleOpenedByIdLoadsItsPage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleNavigator.openArticleById(caller, "source_strategy_push", "700", null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        StrategyDetailActivity activity = Robolectric.buildActivity(StrategyDetailActivity.class, intent).setup().get();
        StrategyDetailFragment fragment = (StrategyDetailFragment) activity.getSupportFragmentManager().getFragments().get(0);
        WebView web = ReflectionHelpers.getField(fragment, "webView");
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://appsapi.usedcars.example/article/700.html", shadowOf(web).getLastLoadedUrl());
    }
}
