package com.calbedor.ahcity;

import static org.junit.Assert.assertEquals;

import com.calbedor.ahcity.bean.CityBean;
import com.calbedor.ahcity.bean.ProvinceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The area lists the city picker shows, read from the area data shipped with the app. */
@RunWith(RobolectricTestRunner.class)
public class AreaDatabaseTest {

    @Test
    public void provincesListTheirCitiesForPicking() {
        List<ProvinceBean> provinces = ProvinceModel.getAllProvinces(RuntimeEnvironment.getApplication());
        assertEquals(7, provinces.size());
        ProvinceBean guangdong = null;
        for (ProvinceBean p : provinces) {
            if (p.getPI() == 440000) {
                guangdong = p;
            }
        }
        CityBean[] cities = guangdong.getCL();
        assertEquals(3, cities.length);
        // the province's last city is moved to the front
        assertEquals("东莞", cities[0].getCN());
        assertEquals("广州", cities[1].getCN());
        assertEquals(440000, cities[1].getPI());
    }

    @Test
    public void allCitiesSortedByFirstLetter() {
        List<CityBean> cities = CityModel.getAllCities(RuntimeEnvironment.getApplication());
        assertEquals(12, cities.size());
        assertEquals("北京", cities.get(0).getCN());
        assertEquals("C", cities.get(1).getFL());
        assertEquals("T", cities.get(cities.size() - 1).getFL());
    }
}
