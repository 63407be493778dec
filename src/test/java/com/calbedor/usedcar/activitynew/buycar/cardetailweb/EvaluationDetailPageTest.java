package com.calbedor.usedcar.activitynew.buycar.cardetailweb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.content.Intent;
import android.webkit.WebView;

import com.calbedor.ahkit.view.AHWebView;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activitynew.WebFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/**
 * The old car detail's reviews page (CARDETAIL_EVALUATION): a link followed on it opens the review
 * detail (CARDETAIL_EVALUATION_DETAIL) in a new old FragmentRootActivity, which loads that link.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationDetailPageTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aFollowedLinkOpensTheReviewDetail() {
        Intent reviews = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL_EVALUATION)
                .putExtra("loadUrl", "https://app.usedcar.example/2sc/web/koubei/android/spec/1001/")
                .putExtra("data", "{\"specid\":1001}");
        FragmentRootActivity list = Robolectric.buildActivity(FragmentRootActivity.class, reviews).setup().get();
        WebView listWeb = web(list);
        String link = "http://app.usedcar.example/2sc/web/koubei/android/detail/7/";
        shadowOf(listWeb).getWebViewClient().shouldOverrideUrlLoading(listWeb, link);

        Intent intent = shadowOf(list).getNextStartedActivity();
        FragmentRootActivity detail = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        assertEquals(CarDetailWebEvaluationDetailFragment.class,
                detail.getSupportFragmentManager().getFragments().get(0).getClass());
        WebView detailWeb = web(detail);
        await(() -> shadowOf(detailWeb).getLastLoadedUrl() != null);
        assertEquals(link, shadowOf(detailWeb).getLastLoadedUrl());
    }

    private static WebView web(FragmentRootActivity activity) {
        WebFragment page = (WebFragment) activity.getSupportFragmentManager().getFragments().get(0);
        return ((AHWebView) ReflectionHelpers.getField(page, "mWebContent")).getWebView();
    }
}
