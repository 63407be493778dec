package standin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.uccarlist.CarListApi;
import com.calbedor.usedcar.uccarlist.bean.CarInfoListBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

/**
 * The car list request through the app's own CarListApi.searchCars, answered by the stand-in
 * server by the host the code names, through the settings (URL hook, hosts file, proxy).
 */
@RunWith(RobolectricTestRunner.class)
public class CarListRequestTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void filterAndPageReturnTheMatchingCarsInOrder() throws Exception {
        // 大众 at 5-20万, cheapest first: 100112, 100102, 100101 | 100100, 100111, 100122 | 100110
        CarInfoListBean result = search(Map.of("brandid", "1", "priceregion", "5-20", "orderby", "2"), 3, 2);

        assertEquals(List.of(100100L, 100111L, 100122L), carIds(result));
        assertEquals(7, result.getRowcount());
        assertEquals(3, result.getPagecount());
        assertEquals(1, result.getHasmore());
        // it came by the host the code names, through the settings
        assertEquals("apps-api.example", standIn.last("cars/search.ashx").host);
    }

    @Test
    public void cityAndKeywordNarrowTheListAndAPagePastTheEndIsEmpty() throws Exception {
        // 广州 (440100) holds one 帕萨特 (100122), 北京 (110100) none: keyword and city must both match
        assertEquals(List.of(100122L), carIds(search(Map.of("cid", "440100", "keywords", "帕萨特"), 10, 1)));
        assertEquals(List.of(), carIds(search(Map.of("cid", "110100", "keywords", "帕萨特"), 5, 1)));

        CarInfoListBean past = search(Map.of("brandid", "1"), 5, 9);
        assertEquals(List.of(), carIds(past));
        assertEquals(0, past.getHasmore());
    }

    private static CarInfoListBean search(Map<String, String> filter, int pageSize, int pageIndex) {
        List<ResponseBean<CarInfoListBean>> answers = new ArrayList<>();
        CarListApi.searchCars(RuntimeEnvironment.getApplication(), new HashMap<>(filter), pageSize, pageIndex,
                new BaseRequest.ResponseCallback<CarInfoListBean>() {
                    @Override
                    public void onSuccess(HttpRequest request, ResponseBean<CarInfoListBean> response) {
                        answers.add(response);
                    }

                    @Override
                    public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                        throw new AssertionError("car list request failed: " + error);
                    }
                });
        long end = System.currentTimeMillis() + 10000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, answers.size());
        assertEquals(0, answers.get(0).returncode);
        return answers.get(0).result;
    }

    private static List<Long> carIds(CarInfoListBean result) {
        List<Long> ids = new ArrayList<>();
        if (result.getCarlist() != null) {
            result.getCarlist().forEach(car -> ids.add(car.getCarid()));
        }
        return ids;
    }
}
