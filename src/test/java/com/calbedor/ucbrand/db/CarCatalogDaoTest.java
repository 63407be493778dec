package com.calbedor.ucbrand.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calbedor.ucbrand.bean.MBrands;
import com.calbedor.ucbrand.bean.MSeries;
import com.calbedor.ucbrand.bean.MSpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

/** Brand, then series, then spec from the catalogue shipped with the app. */
@RunWith(RobolectricTestRunner.class)
public class CarCatalogDaoTest {

    private final CarCatalogDao dao = new CarCatalogDao(RuntimeEnvironment.getApplication());

    @Test
    public void pickBrandThenSeriesThenSpec() {
        Map<String, ArrayList<MBrands>> brands = dao.getBrandsByLetter(true);
        assertEquals(CarCatalogDao.defaultBrandId, brands.get(CarCatalogDao.wildcardKey).get(0).getBrandId());
        MBrands vw = brands.get("D").get(0);
        assertEquals("大众", vw.getBrandName());

        Map<String, ArrayList<MSeries>> series = dao.getSeriesByFactory(vw.getBrandId(), false);
        MSeries lavida = series.get("上汽大众").get(0);
        assertEquals("朗逸", lavida.getSeriesName());

        Map<String, ArrayList<MSpec>> specs = dao.getSpecsByYear(lavida.getSeriesId(), true, null);
        ArrayList<MSpec> y2016 = specs.get("2016款");
        // the year group opens with its "all" row, then the specs of that year
        assertEquals(0, y2016.get(0).getSpecId());
        assertEquals(3, y2016.size());
        MSpec spec = y2016.get(1);
        assertEquals("2016款", spec.getGroupName());

        assertEquals(lavida.getSeriesId(), dao.getSeriesBySpecId(spec.getSpecId()).getSeriesId());
        assertEquals(vw.getBrandId(), dao.getBrandBySeriesId(lavida.getSeriesId()).getBrandId());
    }

    @Test
    public void findByNamePrefersBrandThenSeriesAndMissesUnknown() {
        assertEquals("1", dao.findByName("大众").get("BrandId"));
        assertEquals("528", dao.findByName("帕萨特").get("SeriesId"));
        assertNull(dao.findByName("不存在的车"));
        assertNull(dao.findByName(""));
    }

    @Test
    public void importedCatalogueIsPickable() throws Exception {
        dao.importCatalog(new JSONObject("{\"result\":{\"brandidlist\":[{\"brandid\":\"33\",\"brandname\":\"奥迪\","
                + "\"firstletter\":\"A\",\"logourl\":\"\",\"orderby\":\"1\",\"serieslist\":[{\"seriesid\":\"692\","
                + "\"seriesname\":\"奥迪A6L\",\"factoryid\":\"9\",\"factoryname\":\"一汽-大众奥迪\",\"productlist\":"
                + "[{\"productid\":\"50001\",\"productname\":\"2021款 45 TFSI\",\"productyear\":\"2021\"}]}]}]}}"));
        assertEquals("奥迪", dao.getBrand(33).getBrandName());
        assertEquals("奥迪A6L", dao.getSeries(692).getSeriesName());
        MSpec spec = dao.getSpec(50001);
        assertNotNull(spec);
        assertEquals(692, spec.getSeriesId());
        assertTrue(dao.getBrandsByLetter(false).containsKey("A"));
    }
}
