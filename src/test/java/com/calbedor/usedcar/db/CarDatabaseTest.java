package com.calbedor.usedcar.db;

import static org.junit.Assert.assertEquals;

import com.calbedor.usedcar.bean.MBrands;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bundled brand/series/spec database (raw cars.db) is copied on first open and answers lookups. */
@RunWith(RobolectricTestRunner.class)
public class CarDatabaseTest {

    @Test
    public void seriesLeadsToItsBrandFromTheBundledDatabase() {
        BrandSeriesSpecDb db = BrandSeriesSpecDb.getInstance(RuntimeEnvironment.getApplication());

        MBrands brand = db.getBrand(442); // 朗逸
        assertEquals(1, brand.getBrandId());
        assertEquals("大众", brand.getBrandName());

        // An unknown series gives an empty brand, not null.
        assertEquals(0, db.getBrand(999999).getBrandId());
    }
}
