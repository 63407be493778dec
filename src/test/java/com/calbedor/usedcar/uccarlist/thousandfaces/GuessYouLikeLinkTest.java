package com.calbedor.usedcar.uccarlist.thousandfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.content.Intent;
import android.net.Uri;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.usedcar.AgreedApplication;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.uccarlist.CarListViewNew;
import com.calbedor.usedcar.uccarlist.SchemeActivity;
import com.calbedor.usedcar.uccarlist.adapter.CarListAdapter;
import com.calbedor.usedcar.util.SelectedCityHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import standin.StandIn;
import standin.server.StandInServer;

/** usedcar://.../guesslike opens the guess-you-like list with the stand-in's cars of the city. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgreedApplication.class)
public class GuessYouLikeLinkTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theLinkOpensTheListWithTheCarsOfTheCity() {
        SelectCityBean beijing = new SelectCityBean();
        beijing.setPI(110000);
        beijing.setPN("北京");
        beijing.setCI(110100);
        beijing.setCN("北京");
        SelectedCityHelper.saveSelectedCity(RuntimeEnvironment.getApplication(), beijing);
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("usedcar://scheme.example/guesslike"))).setup().get();
        Intent opened = shadowOf(scheme).getNextStartedActivity();
        FragmentRootActivity root = Robolectric.buildActivity(FragmentRootActivity.class, opened).setup().get();
        GuessYouLikeFragment guess = (GuessYouLikeFragment) root.getSupportFragmentManager().getFragments().get(0);

        CarListViewNew list = (CarListViewNew) ((android.widget.FrameLayout) guess.getView()
                .findViewById(com.calbedor.usedcar.R.id.fl_guess_you_like_cars)).getChildAt(0);
        CarListAdapter adapter = list.getAdapter();
        await(() -> adapter.getGroupCount() > 0 && adapter.getChildCount(0) > 0);

        StandInServer.Request asked = standIn.server().received().stream()
                .filter(r -> r.path.equalsIgnoreCase("/phone/v55/ucenter/GuessYourLikeCarList.ashx"))
                .reduce((first, last) -> last).get();
        assertEquals("48", asked.get("pagesize"));
        assertEquals("110100", asked.get("cid"));
        Set<Long> cityCars = new HashSet<>();
        standIn.server().data().cars().forEach(car -> {
            if (car.get("cid").getAsLong() == 110100) {
                cityCars.add(car.get("carid").getAsLong());
            }
        });
        for (int i = 0; i < adapter.getChildCount(0); i++) {
            assertTrue(cityCars.contains(adapter.getCarInfo(0, i).getCarid()));
        }
    }
}
