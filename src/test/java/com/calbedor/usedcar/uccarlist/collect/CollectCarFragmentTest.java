package com.calbedor.usedcar.uccarlist.collect;

import static com.calbedor.usedcar.uclogin.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * The car detail's favourites page (COLLECTLIST_CARDETAIL, opened from a car): "我的收藏" deletes
 * the ticked cars at once on the server; "为您推荐" lists cars like the car, leaving out the
 * favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectCarFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The stand-in is shared by the tests of this JVM: start from no collected cars. */
    @Before
    public void twoCollectedCars() {
        com.calbedor.usedcar.UsedCarApplication.initOtherSDK(); // as the launcher does once the privacy policy is accepted (Fresco)
        StandIn.uncollectAll();
        int[] saved = {0};
        for (long carId : new long[]{100110L, 100111L}) {
            CollectApi.addCollect(app, carId, 0, new BaseRequest.ResponseCallback<ResponseBean>() {
                @Override public void onSuccess(HttpRequest r, ResponseBean<ResponseBean> b) { saved[0]++; }
                @Override public void onFailure(HttpRequest r, HttpRequest.HttpError e) { }
            });
        }
        waitFor(() -> saved[0] == 2);
    }

    /** The page as the car detail's favourites button opens it, for car 100100 (朗逸, Beijing). */
    private FragmentRootActivity openFromCar() {
        CarInfoBean car = new CarInfoBean();
        car.carid = 100100;
        car.cid = 110100;
        android.app.Activity detail = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        CollectCarFragment.startCarDetail(detail, car);
        return Robolectric.buildActivity(FragmentRootActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tickedFavouritesAreDeletedTogether() {
        FragmentRootActivity page = openFromCar();
        RecyclerView mine = list(page.findViewById(R.id.view_collect_content));
        // the edit bar, then the two cars
        waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 3);
        row(mine, 0).findViewById(R.id.item_cle_edit).performClick();
        row(mine, 1).performClick();
        row(mine, 2).performClick();
        page.findViewById(R.id.view_collect_text_delete).performClick();
        waitFor(() -> "删除成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        List<Integer> left = new ArrayList<>();
        CollectApi.getCollectList(app, 1, 20, new BaseRequest.ResponseCallback<com.calbedor.usedcar.bean.PersonCollectGetListBean>() {
            @Override public void onSuccess(HttpRequest r, ResponseBean<com.calbedor.usedcar.bean.PersonCollectGetListBean> b) { left.add(b.result.getRowCount()); }
            @Override public void onFailure(HttpRequest r, HttpRequest.HttpError e) { }
        });
        waitFor(() -> !left.isEmpty());
        assertEquals(0, (int) left.get(0));
    }

    @Test
    public void recommendationsAreCarsLikeItButNoFavourites() {
        FragmentRootActivity page = openFromCar();
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(1);
        android.widget.TextView[] prompt = new android.widget.TextView[1];
        // 朗逸 has five other cars; the two favourites are left out
        waitFor(() -> {
            for (androidx.fragment.app.Fragment host : page.getSupportFragmentManager().getFragments()) {
                for (androidx.fragment.app.Fragment f : host.getChildFragmentManager().getFragments()) {
                    if (f instanceof CollectListFragment && f.getView() != null) {
                        prompt[0] = f.getView().findViewById(R.id.collect_list_prompt);
                    }
                }
            }
            return prompt[0] != null && "共找到3辆车".equals(prompt[0].getText().toString());
        });
    }
}
