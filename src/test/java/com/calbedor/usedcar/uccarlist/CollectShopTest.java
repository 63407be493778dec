package com.calbedor.usedcar.uccarlist;

import static standin.StandIn.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.utils.UserInfoUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.AgreedApplication;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.api2.CarApi;
import com.calbedor.usedcar.uccarlist.adapter.ShopCollectAdapter;
import com.calbedor.usedcar.ucview.BasePullToRefreshView;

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
 * Collected dealers: a dealer collected (CarApi.collectShop, as the dealer's page does) shows on the
 * collections screen's dealer tab; a long press and "确定" uncollect it and the tab empties.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgreedApplication.class)
public class CollectShopTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aCollectedDealerShowsOnTheDealerTabAndALongPressUncollectsIt() throws Exception {
        List<String> answers = new ArrayList<>();
        CarApi.collectShop(RuntimeEnvironment.getApplication(), UserInfoUtil.getUserKey(RuntimeEnvironment.getApplication()), "9001",
                new BaseRequest.StringCallback() {
                    @Override
                    public void onSuccess(HttpRequest request, String response) {
                        answers.add(response);
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        answers.add("failed " + error);
                    }
                });
        await(() -> !answers.isEmpty());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra(FragmentRootActivity.EXTRA_FRAGMENT, FragmentRootActivity.LoadFragment.COLLECT);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MainCollectFragment collect = (MainCollectFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ((android.view.View) field(collect, "shopTab")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CollectShopFragment shopPage = (CollectShopFragment) field(collect, "shopFragment");
        ShopCollectAdapter shops = (ShopCollectAdapter) field(shopPage, "adapter");
        BasePullToRefreshView refresh = shopPage.getView().findViewById(R.id.collect_lv_list);
        ListView list = refresh.getListView();
        await(() -> list.getAdapter() != null && shops(shops) == 1);
        assertEquals("北京诚信二手车", shops.getShopData(0, 0).getDealername());

        boolean pressed = false;
        for (int raw = 0; raw < list.getAdapter().getCount() && !pressed; raw++) {
            pressed = list.getOnItemLongClickListener().onItemLongClick(list, null, raw, 0);
        }
        assertTrue(pressed);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        int asked = standIn.server().received().size();
        await(() -> standIn.server().received().stream().skip(asked)
                .anyMatch(r -> r.path.toLowerCase().endsWith("getcollectshoplist.ashx")));
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, shops(shops));
    }

    private static int shops(ShopCollectAdapter adapter) {
        return adapter.getSectionCount() == 0 ? 0 : adapter.getCount(0);
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

}
