package com.calbedor.usedcar.funcmodule.carlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.AppHolder;
import com.calbedor.usedcar.funcmodule.carlistview.bean.PaginationBean;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.CarInfoListBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * The car list's paging: a filtered page of the search answer (stand-in server) read into the
 * list's beans, and the list's PaginationBean telling whether a next page is to be loaded.
 * (Through CarListApi.searchCars once ahnetwork.HttpRequest and ahkit.BaseRequest are built.)
 */
@RunWith(RobolectricTestRunner.class)
public class CarListPagingTest {
    private static final String SEARCH_URL = "https://apps-api.example/phone/v65/cars/search.ashx";

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aFilteredPageCarriesItsCarsAndTheListAsksForTheNextPageUntilTheLast() throws Exception {
        PaginationBean paging = new PaginationBean();

        // 大众 at 5-20万, cheapest first, 3 a page: 7 cars on 3 pages
        CarInfoListBean page2 = search("brandid=1&priceregion=5-20&orderby=2&pageindex=2&pagesize=3");
        paging.updateFromBean(page2);
        assertEquals(List.of(100100L, 100111L, 100122L), carIds(page2.getCarList()));
        assertEquals(2, paging.pageindex);
        assertEquals(7, paging.totalcount);
        assertTrue(paging.hasNextPage());

        CarInfoListBean page3 = search("brandid=1&priceregion=5-20&orderby=2&pageindex=3&pagesize=3");
        paging.updateFromBean(page3);
        assertEquals(List.of(100110L), carIds(page3.getCarList()));
        assertFalse(paging.hasNextPage());
    }

    private static CarInfoListBean search(String query) throws Exception {
        String url = AppHolder.getListener().resolveUrl(SEARCH_URL + "?" + query);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            ResponseBean<CarInfoListBean> bean = new Gson().fromJson(
                    new String(in.readAllBytes(), StandardCharsets.UTF_8),
                    new TypeToken<ResponseBean<CarInfoListBean>>() {}.getType());
            assertTrue(bean.isSuccess());
            return bean.result;
        } finally {
            c.disconnect();
        }
    }

    private static List<Long> carIds(List<CarInfoBean> cars) {
        List<Long> ids = new ArrayList<>();
        for (CarInfoBean car : cars) {
            ids.add(car.getCarid());
        }
        return ids;
    }
}
