package com.calbedor.ucbrand.olduc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ucbrand.bean.MBrands;
import com.calbedor.ucbrand.olduc.model.BrandModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIn;

/** The older brand picker's hot and browsed brand rows (BrandModel). */
@RunWith(RobolectricTestRunner.class)
public class BrandModelTest {

    @Rule
    public StandIn standIn = new StandIn();

    private final Context context = RuntimeEnvironment.getApplication();

    /** The hot row comes from the server: its answer is stored and read back as the hot brands. */
    @Test
    public void hotBrandsFromServerReplaceBuiltInList() throws Exception {
        BrandModel.getHotBrand(context, -1000);
        StandIn.await(() -> !TextUtils.isEmpty(BrandModel.getHotBrandStr(context)));
        ArrayList<MBrands> hot = BrandModel.getHotBrands(context);
        assertFalse(hot.isEmpty());
        List<String> names = new ArrayList<>();
        for (MBrands b : hot) {
            names.add(b.getBrandName());
            assertTrue(b.getBrandId() > 0);
        }
        // the data set's brands, each once (the built-in list repeats 现代)
        assertEquals(names.size(), names.stream().distinct().count());
        assertFalse(names.contains("现代"));
    }

    /** With nothing stored yet the built-in list is shown and kept for later reads. */
    @Test
    public void nothingStoredGivesBuiltInHotBrands() {
        ArrayList<MBrands> hot = BrandModel.getHotBrands(context);
        assertEquals("大众", hot.get(0).getBrandName());
        assertEquals(1, hot.get(0).getBrandId());
        assertFalse(TextUtils.isEmpty(BrandModel.getHotBrandStr(context)));
    }

    /** Browsed brands are kept in order and read back; nothing kept reads as an empty row. */
    @Test
    public void browsedBrandsRoundTrip() {
        assertTrue(BrandModel.getBrowseBrands(context).isEmpty());
        BrandModel.setBrowseBrands(context, Arrays.asList(new MBrands(15, "宝马", "b.png"), new MBrands(33, "奥迪", "a.png")));
        ArrayList<MBrands> browsed = BrandModel.getBrowseBrands(context);
        assertEquals(2, browsed.size());
        assertEquals(15, browsed.get(0).getBrandId());
        assertEquals("奥迪", browsed.get(1).getBrandName());
        assertEquals("a.png", browsed.get(1).getBrandLogo());
    }
}
