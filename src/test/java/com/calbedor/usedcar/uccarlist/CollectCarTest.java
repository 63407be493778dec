package com.calbedor.usedcar.uccarlist;

import static standin.StandIn.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calbedor.ahview.TitleBar;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.AgreedApplication;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.collect.CollectFragment;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.collect.CollectApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * Collected cars: a car collected (CollectApi.addCollect) shows on the collections screen's car
 * tab; a long press and "确定" uncollect it: gone from the tab and from the stand-in server's list.
 * Closing the screen destroys it (its children's manager torn down) without a crash.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgreedApplication.class)
public class CollectCarTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aCollectedCarShowsOnTheCarTabAndALongPressUncollectsIt() throws Exception {
        StandIn.uncollectAll();
        List<Object> answers = new ArrayList<>();
        CollectApi.addCollect(RuntimeEnvironment.getApplication(), 100116L, 0, new BaseRequest.ResponseCallback<ResponseBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<ResponseBean> response) {
                answers.add(response);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                answers.add(error);
            }
        });
        await(() -> !answers.isEmpty());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra(FragmentRootActivity.EXTRA_FRAGMENT, FragmentRootActivity.LoadFragment.COLLECT);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        MainCollectFragment collect = (MainCollectFragment) activity.getSupportFragmentManager().getFragments().get(0);
        CollectFragment cars = (CollectFragment) field(collect, "carFragment");
        @SuppressWarnings("unchecked")
        List<CarInfoBean> shown = (List<CarInfoBean>) field(cars, "carList");
        await(() -> shown.size() == 1);
        assertEquals(100116L, shown.get(0).getCarid());

        assertTrue(cars.onCarLongClick(null, shown.get(0), 0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(shown::isEmpty);
        assertTrue(standIn.server().received().stream().anyMatch(r -> r.path.toLowerCase().contains("personcollectdelete")
                || r.path.toLowerCase().contains("/collection/collection")));
    }

    @Test
    public void theCollectionsScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra(FragmentRootActivity.EXTRA_FRAGMENT, FragmentRootActivity.LoadFragment.COLLECT);
        assertTrue(Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().pause().stop().destroy().get().isDestroyed());
    }

    /** With no car collected, the compare icon stays hidden when the user comes back from the dealer tab. */
    @Test
    public void theCompareIconStaysHiddenOverNoCollectedCars() throws Exception {
        StandIn.uncollectAll();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra(FragmentRootActivity.EXTRA_FRAGMENT, FragmentRootActivity.LoadFragment.COLLECT);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        MainCollectFragment collect = (MainCollectFragment) activity.getSupportFragmentManager().getFragments().get(0);
        TextView compare = ((TitleBar) activity.findViewById(com.calbedor.R.id.titlebar)).getRight1();
        await(() -> compare.getVisibility() == View.GONE);

        ((View) field(collect, "shopTab")).performClick();
        ((View) field(collect, "carTab")).performClick();
        assertEquals(View.GONE, compare.getVisibility());
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

}
