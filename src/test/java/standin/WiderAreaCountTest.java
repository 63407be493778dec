package standin;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calbedor.usedcar.search.CarCountHelper;
import com.calbedor.ucfilter.FilterBuilder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The filter's count button when the city holds none of the selection: the count of the first
 * wider ranking tab holding cars (the rest of the province, else the country).
 */
@RunWith(RobolectricTestRunner.class)
public class WiderAreaCountTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static String countText(String cid, String pid, String priceRegion) {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> selection = new HashMap<>();
        selection.put("cid", cid);
        selection.put("pid", pid);
        selection.put("priceregion", priceRegion);
        FilterBuilder builder = new FilterBuilder(FilterBuilder.BUY_CAR_LIST).setSelMap(selection);
        String[] shown = new String[1];
        CarCountHelper.loadCarCount(context, builder, text -> shown[0] = text);
        StandIn.await(() -> shown[0] != null);
        return shown[0];
    }

    @Test
    public void countsTheRestOfTheProvinceElseTheCountry() {
        // 11-12万: none in 深圳, one elsewhere in 广东 (广州), two more in 南京
        assertEquals("无结果，全国1条车源 >", countText("440300", "440000", "11-12"));
        // 8-9万: none in 北京, alone in its province; three in 成都 and 上海
        assertEquals("无结果，全国3条车源 >", countText("110100", "110000", "8-9"));
    }
}
