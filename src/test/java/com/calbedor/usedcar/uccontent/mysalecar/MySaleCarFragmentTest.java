package com.calbedor.usedcar.uccontent.mysalecar;

import static com.calbedor.usedcar.uclogin.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.carmanager.CarManagerUtils;
import com.calbedor.usedcar.uccontent.carmanager.MyCars;
import com.calbedor.usedcar.uclogin.UserSessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/**
 * My cars for sale: a car the signed-in user published shows on the released tab; a changed copy
 * of it that the sell form kept on the phone shows with "提交", and the tap has the server keep it.
 */
@RunWith(RobolectricTestRunner.class)
public class MySaleCarFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static View firstRow(ListView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(list.getHeaderViewsCount());
    }

    @Test
    public void aPublishedCarShowsUnderReleasedCars() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        MyCars.publish(app, standIn, "13800000001", "大众 测试车", "8.5");
        TextView name = firstRow(MyCars.released(app)).findViewById(R.id.my_sell_item_tv_name);
        assertEquals("大众 测试车", name.getText().toString());
    }

    @Test
    public void aChangedCopyKeptOnThePhoneIsSubmitted() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        MyCars.publish(app, standIn, "13700000031", "大众 改价车", "8.5");
        ListView list = MyCars.released(app);
        CarInfoBean changed = (CarInfoBean) list.getAdapter().getItem(list.getHeaderViewsCount());
        changed.price = "7.9";
        CarManagerUtils.saveLocalCar(changed); // as the sell form's "saveCarInfo" keeps it

        ViewGroup actions = firstRow(MyCars.released(app)).findViewById(R.id.ll_function);
        TextView submit = (TextView) actions.getChildAt(actions.getChildCount() - 1);
        assertEquals("提交", submit.getText().toString());
        submit.performClick();
        waitFor(() -> CarManagerUtils.getLocalCar(changed.getCarid()) == null);
        TextView price = firstRow(MyCars.released(app)).findViewById(R.id.my_sell_item_tv_price);
        assertTrue(price.getText().toString(), price.getText().toString().startsWith("7.9"));
    }

    /** Signed out, the auction tab touched from the released tab loads, is refused by the server, and stops loading. */
    @Test
    public void theAuctionTabStopsLoadingWhenTheServerRefusesTheList() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        UserSessionManager.clearUser(app);
        Intent intent = new Intent(app, FragmentRootActivity.class)
                .putExtra(FragmentRootActivity.EXTRA_FRAGMENT, FragmentRootActivity.LoadFragment.MYSELLCAR)
                .putExtra(MySaleCarFragment.SOURCE_KEY, MySaleCarFragment.Source.RELEASE_CARS);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        Fragment screen = activity.getSupportFragmentManager().getFragments().get(0);
        AuctionCarFragment auction = null;
        for (Fragment f : screen.getChildFragmentManager().getFragments()) {
            if (f instanceof AuctionCarFragment) {
                auction = (AuctionCarFragment) f;
            }
        }
        Dialog loading = ReflectionHelpers.getField(auction, "mCustomProgressDialog");
        screen.getView().findViewById(R.id.tv_tab_auction).performClick();
        waitFor(() -> standIn.last("/auctioncarlist.ashx") != null);
        waitFor(() -> ShadowDialog.getShownDialogs().contains(loading) && !loading.isShowing());
    }
}
