package com.calbedor.usedcar.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calbedor.usedcar.bean.SelectCityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The city lists ask for: the picked city, else the located one; clicked cars are remembered. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesDataTest {

    private static SelectCityBean city(long id, String name) {
        SelectCityBean bean = new SelectCityBean();
        bean.setCI(id);
        bean.setCN(name);
        return bean;
    }

    @Test
    public void selectedCityFallsBackToTheLocatedCity() {
        assertNull(SharedPreferencesData.getSelectedCity());
        SharedPreferencesData.setApplicationGeoInfo(city(110100, "Beijing"));
        assertEquals(110100, SharedPreferencesData.getSelectedCity().getCI());
        SharedPreferencesData.saveSelectedCity(city(310100, "Shanghai"));
        assertEquals(310100, SharedPreferencesData.getSelectedCity().getCI());
        assertEquals(110100, SharedPreferencesData.getApplicationGeoInfo().getCI());
    }

    @Test
    public void clickedCarsAreRememberedUntilRemoved() {
        assertFalse(SharedPreferencesData.isCarIdClicked(42));
        SharedPreferencesData.setCarIdClicked(42);
        SharedPreferencesData.setCarIdClicked(7);
        assertTrue(SharedPreferencesData.isCarIdClicked(42));
        SharedPreferencesData.remodeOldCarId(42);
        assertFalse(SharedPreferencesData.isCarIdClicked(42));
        assertTrue(SharedPreferencesData.isCarIdClicked(7));
    }
}
