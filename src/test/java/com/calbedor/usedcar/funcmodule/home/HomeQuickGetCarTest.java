package com.calbedor.usedcar.funcmodule.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.SharedPreferencesData;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * The old home tab's quick-get-car block: its price and age rows come from the shipped config
 * (homequickgetcar.cnf), its brand row from the server's hot brands of the selected city, and a
 * tapped brand opens that brand's car list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeQuickGetCarTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theBrandRowShowsTheCitysHotBrands() throws Exception {
        // HomeFragment.newInstance hands out the fragment it keeps statically while it lives
        java.lang.reflect.Field kept = HomeFragment.class.getDeclaredField("mReferenceFragment");
        kept.setAccessible(true);
        kept.set(null, null);
        SelectCityBean shanghai = new SelectCityBean();
        shanghai.setPI(310000);
        shanghai.setPN("上海");
        shanghai.setCI(310100);
        shanghai.setCN("上海");
        SharedPreferencesData.saveSelectedCity(shanghai);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup home = (ViewGroup) activity.mMenuHomeFragement.getView();
        assertEquals("5万以内", ((TextView) home.findViewById(R.id.home_quick_search_car_iv_price_1)).getText().toString());
        assertEquals("1年以内", ((TextView) home.findViewById(R.id.home_quick_search_car_iv_age_1)).getText().toString());

        ViewGroup brands = home.findViewById(R.id.ll_brand);
        // Shanghai's cars are of three brands, one car each: by id 丰田, 宝马, 奥迪
        StandIn.await(() -> "奥迪".equals(String.valueOf(((TextView) ((ViewGroup) brands.getChildAt(2)).getChildAt(1)).getText())));
        assertEquals("丰田", String.valueOf(((TextView) ((ViewGroup) brands.getChildAt(0)).getChildAt(1)).getText()));

        shadowOf(activity).clearNextStartedActivities();
        brands.getChildAt(2).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("33", new JSONObject(opened.getData().getQueryParameter("param")).getString("brandid"));
    }
}
