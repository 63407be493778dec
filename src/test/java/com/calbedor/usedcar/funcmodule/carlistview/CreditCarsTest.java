package com.calbedor.usedcar.funcmodule.carlistview;

import static org.junit.Assert.assertEquals;
import static standin.StandIn.await;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.plugin.merge.bean.OnLineConfigResultBean;
import com.calbedor.plugin.merge.model.OnlineConfigUtil;
import com.calbedor.usedcar.AgreedApplication;
import com.calbedor.usedcar.uccarlist.BuyCarFragment;
import com.calbedor.usedcar.util.SelectedCityHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import standin.StandIn;

/**
 * The buy tab's credit-cars strip: in a city the online config names as a credit (chengxin)
 * area, the unfiltered list carries the strip of its dealers' cars from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgreedApplication.class)
public class CreditCarsTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** The credit cities are kept per process: leave none behind for later tests. */
    @org.junit.After
    public void forgetCreditCities() {
        SelectedCityHelper.cachedCitiesAggr = null;
        SelectedCityHelper.chengxinCityIds = null;
    }

    @Test
    public void aCreditCityShowsItsDealersCarsInTheStrip() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OnLineConfigResultBean config = new OnLineConfigResultBean();
        config.chengxincities = List.of(110100);
        OnlineConfigUtil.save(activity, config);
        // the city lists are read once per process: forget what an earlier test loaded
        SelectedCityHelper.cachedCitiesAggr = null;
        SelectedCityHelper.chengxinCityIds = null;
        SelectCityBean beijing = new SelectCityBean();
        beijing.setPI(110000);
        beijing.setPN("北京");
        beijing.setCI(110100);
        beijing.setCN("北京");
        SelectedCityHelper.saveSelectedCity(activity, beijing);

        BuyCarFragment fragment = BuyCarFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Field strip = BuyCarAdapter.class.getDeclaredField("creditCars");
        strip.setAccessible(true);
        await(() -> fragment.adapter != null && credit(strip, fragment.adapter) != null);

        // the four cars of 北京 (all of its dealer's), shown by the strip's row
        assertEquals(4, credit(strip, fragment.adapter).size());
        android.widget.FrameLayout parent = new android.widget.FrameLayout(activity);
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = fragment.adapter.onCreateViewHolder(parent, 5);
        com.calbedor.usedcar.funcmodule.carlistview.viewholder.AttestationViewHolder.bind(
                (com.calbedor.usedcar.funcmodule.carlistview.viewholder.AttestationViewHolder) row,
                (java.util.ArrayList) credit(strip, fragment.adapter), "");
        org.junit.Assert.assertTrue(texts(row.itemView).toString(), texts(row.itemView).toString().contains(
                ((com.calbedor.usedcar.uccarlist.bean.CreditCarBean) credit(strip, fragment.adapter).get(0)).carname));
    }

    private static StringBuilder texts(android.view.View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static List<?> credit(Field strip, BuyCarAdapter adapter) {
        try {
            return (List<?>) strip.get(adapter);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
