package com.calbedor.usedcar.funcmodule.thousandfaces;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.home.TopView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * The older home tab's guess-you-like block: switching the city to nationwide hides the block and
 * its guide.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeGuessYouLikeViewTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void switchingToNationwideHidesTheBlockAndItsGuide() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        long sentBefore = guessRequests();
        HomeGuessYouLikeView view = new HomeGuessYouLikeView(activity);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> calls = new ArrayList<>();
        view.setHomeGuessYouLikeListener(new HomeGuessYouLikeView.HomeGuessYouLikeListener() {
            @Override
            public void onHideGuide() {
                calls.add("hide");
            }

            @Override
            public void onHasDataListener() {
                calls.add("shown");
            }
        });

        view.setHomeRefreshing(TopView.DataType.SWITCH, "全国");

        assertEquals(View.GONE, view.findViewById(R.id.rl_root).getVisibility());
        assertEquals(List.of("hide"), calls);
        // The view's own request, sent when it was made, reaches the server here, so that the
        // rule's end lets its answer in, not a later test.
        StandIn.await(() -> guessRequests() > sentBefore);
    }

    private long guessRequests() {
        return standIn.server().received().stream().filter(r -> r.path.toLowerCase().contains("guessyourlikecartop")).count();
    }
}
