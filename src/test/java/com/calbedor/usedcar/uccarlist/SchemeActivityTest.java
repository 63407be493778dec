package com.calbedor.usedcar.uccarlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.uccardetail.CarImageFragment;
import com.calbedor.usedcar.uccardetail.contrast.ContrastMainFragment;
import com.calbedor.usedcar.uccarlist.collect.CollectCarFragment;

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
 * FragmentRootActivity on its screen, and /concern opens the subscriptions.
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
}
