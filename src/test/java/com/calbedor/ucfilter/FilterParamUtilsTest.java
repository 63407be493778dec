package com.calbedor.ucfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.calbedor.ucfilter.bean.FilterMBrands;
import com.calbedor.ucfilter.bean.FilterMSeries;
import com.calbedor.ucfilter.bean.FilterMSpec;
import com.calbedor.ucfilter.bean.FilterSelectCityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Chosen city, brand, series and specs become the list request's parameters. */
@RunWith(RobolectricTestRunner.class)
public class FilterParamUtilsTest {

    @Test
    public void cityAndCarChoicesBuildRequestParams() {
        Map<String, String> params = new HashMap<>();
        FilterSelectCityBean city = new FilterSelectCityBean();
        city.setProvinceId(440000);
        city.setCityId(440300);
        city.setCityName("深圳");
        FilterParamUtils.putCityParams(params, city);
        FilterParamUtils.putCarParams(params, new FilterMBrands(1, "大众", ""), new FilterMSeries(614, "帕萨特"),
                Arrays.asList(new FilterMSpec(40001, "a", 2020), new FilterMSpec(40002, "b", 2020)));

        assertEquals("440300", params.get("cid"));
        assertEquals("440000", params.get("pid"));
        assertFalse(params.containsKey("areaid"));
        assertEquals("1", params.get("brandid"));
        assertEquals("614", params.get("seriesid"));
        assertEquals("40001,40002", params.get("specid"));

        // "no limit" choices (-1000 ids, no specs, no city) drop the keys again
        FilterParamUtils.putCarParams(params, new FilterMBrands(-1000, "不限品牌", ""), null, null);
        FilterParamUtils.putCityParams(params, null);
        assertEquals(0, params.size());
    }

    @Test
    public void cityParamsParseBackWithNamesGiven() {
        Map<String, String> params = new HashMap<>();
        params.put("cid", "440300");
        params.put("city", "深圳");
        params.put("pid", "440000");
        params.put("province", "广东");
        FilterSelectCityBean city = FilterParamUtils.parseCityBean(params);
        assertEquals(440300, city.getCityId());
        assertEquals("广东", city.getProvinceName());
        assertEquals(0, city.getHotAreaId());
        assertNull(FilterParamUtils.parseCityBean(new HashMap<String, String>()));
    }

    /** A blank spec id gives no specs, as a blank brand or series id gives no brand or series. */
    @Test
    public void blankSpecIdParsesAsNoSpecs() {
        Map<String, String> params = new HashMap<>();
        params.put("specid", "");
        assertNull(FilterParamUtils.parseSpecs(params));
    }
}
