package com.calbedor.usedcar.funcmodule.tool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activitynew.SchemeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** The older valuation page: the old scheme's /assess link opens it at the link's address. */
@RunWith(RobolectricTestRunner.class)
public class ValuationPageTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theAssessLinkOpensTheValuationPageAtItsAddress() {
        String link = "usedcar://scheme.example/assess?param=" + Uri.encode("{\"url\":\"https://m.carmarket.example/pinggu/\"}");
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        Intent opened = shadowOf(scheme).getNextStartedActivity();
        FragmentRootActivity root = Robolectric.buildActivity(FragmentRootActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(root.getSupportFragmentManager().getFragments().get(0) instanceof EvaluteFragement);
        String loaded = shadowOf(find(root.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(loaded, loaded.endsWith("m.carmarket.example/pinggu/"));
    }
}
