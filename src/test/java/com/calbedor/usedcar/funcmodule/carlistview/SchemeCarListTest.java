package com.calbedor.usedcar.funcmodule.carlistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calbedor.usedcar.AgreedApplication;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.UCApplication;
import com.calbedor.usedcar.uccarlist.SchemeActivity;
import com.calbedor.usedcar.uccarlist.SchemeCarListFragment;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * A usedcar://.../filter link (a web page's "see these cars") through SchemeActivity, into a new
 * process after privacy was agreed on an earlier start, or before the app was ever started: the list
 * it opens shows the stand-in server's cars of the link's filter, a brand's too (their rows'
 * pictures need the image library the app's start sets up).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgreedApplication.class)
public class SchemeCarListTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aFilterLinkListsTheCarsOfItsFilter() throws Exception {
        // the five cars of 5-8万 in the data set
        assertEquals(List.of(100102L, 100107L, 100112L, 100124L, 100129L), shown("{\"priceregion\":\"5-8\"}"));
    }

    /** The link's brand is looked up in the shipped catalogue (cars.sql) before the list asks for it. */
    @Test
    public void aBrandLinkListsOnlyThatBrandsCars() throws Exception {
        List<Long> toyota = new ArrayList<>();
        for (JsonObject car : standIn.server().data().cars()) {
            if (car.get("brandid").getAsLong() == 3) {
                toyota.add(car.get("carid").getAsLong());
            }
        }
        toyota.sort(null);
        assertEquals(toyota, shown("{\"brandid\":\"3\"}"));
        assertEquals("3", standIn.last("search.ashx").get("brandid"));
    }

    /** Before the app was ever started no privacy choice is stored: the start still sets the image library up. */
    @Test
    @Config(application = FreshApplication.class)
    public void aLinkIntoAFreshProcessWithNoPrivacyChoiceListsItsCars() throws Exception {
        assertEquals(List.of(100102L, 100107L, 100112L, 100124L, 100129L), shown("{\"priceregion\":\"5-8\"}"));
    }

    /** The manifest's application as a new process starts it before any privacy choice is stored. */
    public static class FreshApplication extends UCApplication {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            // a new process has no image pipeline yet; the JVM keeps an earlier test's
            Fresco.shutDown();
            ReflectionHelpers.setStaticField(Fresco.class, "sIsInitialized", false);
        }
    }

    /** Follows usedcar://.../filter?param= through SchemeActivity and gives the ids of the cars its list shows. */
    private List<Long> shown(String param) throws Exception {
        Uri link = Uri.parse("usedcar://scheme.example/filter?param=" + Uri.encode(param));
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        Intent opened = shadowOf(scheme).getNextStartedActivity();
        FragmentRootActivity root = Robolectric.buildActivity(FragmentRootActivity.class, opened).setup().get();
        SchemeCarListFragment list = (SchemeCarListFragment) root.getSupportFragmentManager().getFragments().get(0);

        List<Long> shown = new ArrayList<>();
        StandIn.await(() -> {
            shown.clear();
            for (CarInfoBean car : list.adapter == null || list.adapter.getCarItems() == null
                    ? new ArrayList<CarInfoBean>() : list.adapter.getCarItems()) {
                shown.add(car.getCarid());
            }
            return !shown.isEmpty();
        });
        shown.sort(null);
        return shown;
    }
}
