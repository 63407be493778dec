package com.calbedor.usedcar.uccarlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.uccardetail.CarImageFragment;
import com.calbedor.usedcar.uccardetail.contrast.ContrastMainFragment;
import com.calbedor.usedcar.uccarlist.collect.CollectCarFragment;
import com.calbedor.usedcar.web.BaseWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandIn;

/**
 * usedcar:// links through SchemeActivity: each path of the car-list part opens
 * FragmentRootActivity on its screen, /concern opens the subscriptions, /assess the valuation page.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Rule
    public ImagesReady images = new ImagesReady();

    private Intent follow(String link) {
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        return shadowOf(scheme).getNextStartedActivity();
    }

    @Test
    public void eachPathOpensItsScreen() {
        Map<String, Class<? extends Fragment>> screens = new LinkedHashMap<>();
        screens.put("/collect", MainCollectFragment.class);
        screens.put("/browsecars", BrowseCarsFragment.class);
        screens.put("/search", SchemeCarListFragment.class);
        screens.put("/filter", SchemeCarListFragment.class);
        screens.put("/filtersimple", FilterSimpleFragment.class);
        screens.put("/comparecars", ContrastMainFragment.class);
        screens.put("/carimage", CarImageFragment.class);
        screens.put("/detailcollect", CollectCarFragment.class);
        screens.put("/sameseries", ConcernCarListDetailFragment.class);
        for (Map.Entry<String, Class<? extends Fragment>> screen : screens.entrySet()) {
            Intent opened = follow("usedcar://scheme.example" + screen.getKey());
            assertEquals(screen.getKey(), FragmentRootActivity.class.getName(), opened.getComponent().getClassName());
            FragmentRootActivity root = Robolectric.buildActivity(FragmentRootActivity.class, opened).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screen.getKey(), screen.getValue(), root.getSupportFragmentManager().getFragments().get(0).getClass());
        }

        Intent concern = follow("usedcar://scheme.example/concern");
        assertEquals(SubscriberActivity.class.getName(), concern.getComponent().getClassName());
    }

    @Test
    public void theValuationLinkOpensTheValuationPage() {
        String page = "https://m.carmarket.example/pinggu/?fromtype=1";
        Intent opened = follow("usedcar://scheme.example/assess?param=" + Uri.encode("{\"url\":\"" + page + "\"}"));
        assertEquals(BaseWebActivity.class.getName(), opened.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(BaseWebActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView view = find(web.getWindow().getDecorView());
        assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().endsWith("m.carmarket.example/pinggu/?fromtype=1"));
    }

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
}
