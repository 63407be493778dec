package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.buycar.HeaderGroupView;
import com.calbedor.plugin.merge.utils.CityUtil;
import com.calbedor.plugin.usedcarhome.UCPluginHomeModel;
import com.calbedor.plugin.usedcarhome.ahnetwork.AHNetWork;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.uccarlist.CarListApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The home header's credit cars strip: the cars of the chosen city, most followed first. */
@RunWith(RobolectricTestRunner.class)
public class CreditCarsTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void showsTheCityCarsMostFollowedFirst() {
        UsedCarApplication.initOtherSDK();
        AHNetWork.init(RuntimeEnvironment.getApplication());
        HomeUtils.isUsedCarApp = true;
        HomeUtils.setBuyCarModel(new UCPluginHomeModel());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CityEntity beijing = new CityEntity();
        beijing.setId("110100");
        beijing.setProvinceId("110000");
        CityUtil.saveCityEntity(activity, beijing);
        // 朗逸, the oldest of 北京's cars, gets a follower
        List<Integer> collected = new ArrayList<>();
        CarListApi.collectCar(activity, "add", 100100, "100100", new BaseRequest.ResponseCallback<Object>() {
            @Override public void onSuccess(HttpRequest request, ResponseBean<Object> response) {
                collected.add(response.returncode);
            }
            @Override public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                collected.add(-1);
            }
        });
        StandIn.await(() -> !collected.isEmpty());

        HeaderGroupView header = new HeaderGroupView(activity);
        activity.setContentView(header);
        header.onRefresh();
        List<TextView> names = new ArrayList<>();
        List<TextView> follows = new ArrayList<>();
        StandIn.await(() -> {
            names.clear();
            return find(header, R.id.item_credit_car_name, names).size() == 4;
        });
        find(header, R.id.item_credit_car_followcount, follows);
        // the favourite goes again: the collection tests count this device's favourites
        collected.clear();
        CarListApi.collectCar(activity, "delete", 100100, "100100", new BaseRequest.ResponseCallback<Object>() {
            @Override public void onSuccess(HttpRequest request, ResponseBean<Object> response) {
                collected.add(response.returncode);
            }
            @Override public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                collected.add(-1);
            }
        });
        StandIn.await(() -> !collected.isEmpty());

        assertEquals(Set.of("朗逸 2012款 1.5L 自动舒适版", "奔驰C级 2016款 C 260 L 运动版",
                "宝马5系 2020款 525Li 豪华套装", "RAV4荣放 2012款 2.0L 四驱风尚版"),
                Set.copyOf(names.stream().map(t -> t.getText().toString()).toList()));
        // most followed first (other tests may follow cars too): the counts shown never rise, and 朗逸 has ours
        List<Integer> counts = follows.stream().map(t -> Integer.parseInt(t.getText().toString().replace("人看过", ""))).toList();
        for (int i = 1; i < counts.size(); i++) {
            assertTrue(counts.toString(), counts.get(i) <= counts.get(i - 1));
        }
        int langyi = names.stream().map(t -> t.getText().toString()).toList().indexOf("朗逸 2012款 1.5L 自动舒适版");
        assertTrue(counts.get(langyi) >= 1);
    }

    /** The shown text views of that id under v, in layout order. */
    private static List<TextView> find(View v, int id, List<TextView> into) {
        if (v.getId() == id && v instanceof TextView && v.isShown()) {
            into.add((TextView) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            find(((ViewGroup) v).getChildAt(i), id, into);
        }
        return into;
    }
}
