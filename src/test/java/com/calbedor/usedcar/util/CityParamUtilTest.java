package com.calbedor.usedcar.util;

import static org.junit.Assert.assertEquals;

import com.calbedor.ahcity.bean.SelectCityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

/**
 * A scheme's JSON param gets the selected city added, and keeps its own city when it names one.
 */
@RunWith(RobolectricTestRunner.class)
public class CityParamUtilTest {

    @Test
    public void selectedCityIsAddedUnlessTheParamNamesOne() throws Exception {
        SelectCityBean city = new SelectCityBean();
        city.setPI(110000);
        city.setPN("北京");
        city.setCI(110100);
        city.setCN("北京");
        String out = URLDecoder.decode(CityParamUtil.replaceCity("%7B%22brandid%22:%2233%22%7D", city), "UTF-8");
        assertEquals("{\"brandid\":\"33\",\"city\":\"北京\",\"province\":\"北京\",\"areaname\":\"null\",\"cid\":\"110100\",\"pid\":\"110000\",\"areaid\":\"0\"}", out);

        String own = "{\"cid\":\"310100\"}";
        assertEquals(own, CityParamUtil.replaceCity(own, city));
    }
}
