package com.calbedor.usedcar.activitynew.buycar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.collect.CollectApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** The old car detail asks the server whether its car is a favourite and shows it collected. */
@RunWith(RobolectricTestRunner.class)
public class OldCarDetailCollectStateTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aFavouriteCarShowsCollected() {
        StandIn.uncollectAll();
        boolean[] saved = {false};
        CollectApi.addCollect(RuntimeEnvironment.getApplication(), 100105L, 0, new BaseRequest.ResponseCallback<ResponseBean>() {
            @Override public void onSuccess(HttpRequest r, ResponseBean<ResponseBean> b) { saved[0] = true; }
            @Override public void onFailure(HttpRequest r, HttpRequest.HttpError e) { }
        });
        await(() -> saved[0]);

        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        CarInfoBean car = new CarInfoBean();
        car.setCarId(100105L);
        CarDetailFragment.startActivityForResult(list, CarListViewFragment.SourceEnum.MAIN, car);
        Intent opened = shadowOf(list).getNextStartedActivity();
        FragmentRootActivity detail = Robolectric.buildActivity(FragmentRootActivity.class, opened).setup().get();
        ImageView icon = detail.findViewById(R.id.iv_collect_icon);
        await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.cardetail_collection_sucess);
        assertEquals(R.drawable.cardetail_collection_sucess, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
