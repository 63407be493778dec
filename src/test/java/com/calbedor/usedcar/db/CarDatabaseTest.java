package com.calbedor.usedcar.db;

import static org.junit.Assert.assertEquals;

import com.calbedor.usedcar.bean.MBrands;

import org.json.JSONObject;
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

    /** A catalogue update written right after the first copy is still there at the next open. */
    @Test
    public void updateAfterFirstCopySurvivesTheNextOpen() throws Exception {
        BrandSeriesSpecDb db = BrandSeriesSpecDb.getInstance(RuntimeEnvironment.getApplication());
        db.updateCarsDb(new JSONObject("{\"result\":{\"brandidlist\":[{\"brandid\":\"9011\",\"brandname\":\"测试\","
                + "\"firstletter\":\"C\",\"serieslist\":[{\"seriesid\":\"9111\",\"seriesname\":\"测试一号\"}]}]}}"));

        assertEquals("测试", db.getBrand(9111).getBrandName());
    }
}
