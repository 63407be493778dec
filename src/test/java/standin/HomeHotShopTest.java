package standin;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.buycar.HeaderGroupView;
import com.calbedor.plugin.merge.recommend.HotShopView;
import com.calbedor.plugin.merge.utils.CityUtil;
import com.calbedor.plugin.usedcarhome.UCPluginHomeModel;
import com.calbedor.plugin.usedcarhome.ahnetwork.AHNetWork;
import com.calbedor.usedcar.UsedCarApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The home header's starred dealers row: the dealers of the chosen city the server recommends. */
@RunWith(RobolectricTestRunner.class)
public class HomeHotShopTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void showsTheCityDealers() {
        UsedCarApplication.initOtherSDK();
        AHNetWork.init(RuntimeEnvironment.getApplication());
        HomeUtils.isUsedCarApp = true;
        HomeUtils.setBuyCarModel(new UCPluginHomeModel());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CityEntity guangzhou = new CityEntity();
        guangzhou.setId("440100");
        guangzhou.setProvinceId("440000");
        CityUtil.saveCityEntity(activity, guangzhou);

        HeaderGroupView header = new HeaderGroupView(activity);
        activity.setContentView(header);
        header.onRefresh();
        View shops = null;
        for (int i = 0; i < header.getChildCount(); i++) {
            shops = header.getChildAt(i) instanceof HotShopView ? header.getChildAt(i) : shops;
        }
        View row = shops;
        List<String> names = new ArrayList<>();
        StandIn.await(() -> {
            names.clear();
            return names(row, names).contains("广州诚信二手车");
        });
        assertTrue(names.toString(), !names.contains("北京诚信二手车"));
    }

    private static List<String> names(View v, List<String> into) {
        if (v.getId() == com.calbedor.R.id.tv_name && v instanceof TextView && v.isShown()) {
            into.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            names(((ViewGroup) v).getChildAt(i), into);
        }
        return into;
    }
}
