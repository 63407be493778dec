package com.calbedor.usedcar.activity.personcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.adapter.BuyCarListAdapterNew;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewNew;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

import standin.StandIn;

/**
 * "Cars you may like" (opened from the saved cars page with the level of the last car viewed):
 * the stand-in's cars of that level, each row drawn from buycar_list_item (with its old support
 * TabLayout), under the old ahkit title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class PossibleFavoriteFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static CarListViewNew findList(View v) {
        if (v instanceof CarListViewNew) return (CarListViewNew) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CarListViewNew found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void carsOfTheLevelAreListedInRows() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.POSSIBLE_FAVORITE)
                .putExtra("leveid", "3");
        Activity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        CarListViewNew[] found = {null};
        StandIn.await(() -> (found[0] = findList(activity.getWindow().getDecorView())) != null
                && found[0].getAdapter() != null && found[0].getAdapter().getSectionCount() > 0);
        CarListViewNew list = found[0];
        com.calbedor.ahkit.view.TitleBar bar = activity.findViewById(R.id.titlebar);
        assertEquals(activity.getString(R.string.title_possiblefavo), bar.getTvTitle().getText().toString());

        BuyCarListAdapterNew adapter = list.getAdapter();
        assertEquals(6, adapter.getCount(0));
        View row = adapter.getItemView(0, 0, null, list);
        assertNotNull(row.findViewById(R.id.tabLayout));
        assertFalse(adapter.getItem(0, 0).getCarName().isEmpty());
        assertEquals(adapter.getItem(0, 0).getCarName(), ((TextView) row.findViewById(R.id.txt_brand)).getText().toString());
    }

    @Test
    public void aRecreatedPageHoldsOneScreenWithOneList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.POSSIBLE_FAVORITE)
                .putExtra("leveid", "3");
        ActivityController<FragmentRootActivity> controller = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> screens = in(controller.get().getSupportFragmentManager().getFragments(), R.id.layout_root);
        assertEquals(1, screens.size());
        assertEquals(1, in(screens.get(0).getChildFragmentManager().getFragments(), R.id.base_car_list_FrameLayout).size());
    }

    private static List<Fragment> in(List<Fragment> fragments, int container) {
        return fragments.stream().filter(f -> f.getId() == container).collect(Collectors.toList());
    }
}
