package com.calbedor.usedcar;

import static standin.StandIn.await;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.activity.buycar.BuyCarFragment;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;

import org.robolectric.Robolectric;

/** Steps the tests of the old screens share. */
public final class OldScreens {
    private OldScreens() {
    }

    /** Starts the old main screen, taps its buy tab and waits until the tab's car list holds cars. */
    public static CarListViewFragment openOldBuyList() {
        return openOldBuyList(new Intent());
    }

    /** The same, with the old main screen started by {@code intent} (as the screen before it starts it). */
    public static CarListViewFragment openOldBuyList(Intent intent) {
        BuyCarFragment.mReferenceFragment = null; // an earlier test's main screen may still hold the buy tab
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        main.findViewById(R.id.maintab_tab_item_ll_buycar).performClick();
        CarListViewFragment[] list = new CarListViewFragment[1];
        await(() -> {
            for (Fragment f : main.mMenuBuyFragement.getChildFragmentManager().getFragments()) {
                list[0] = f instanceof CarListViewFragment ? (CarListViewFragment) f : list[0];
            }
            return list[0] != null && list[0].getLocalCarListData() != null && !list[0].getLocalCarListData().isEmpty();
        });
        return list[0];
    }

    /** The first ListView under {@code view}, depth first. */
    public static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
