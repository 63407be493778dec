package com.calbedor.ucbrand.olduc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.calbedor.ahkit.filemanager.AHDir;
import com.calbedor.ahview.GroupedAdapter;
import com.calbedor.ahview.mutablelist.MutableListChildView;
import com.calbedor.ahview.mutablelist.MutableListView;
import com.calbedor.ucbrand.R;
import com.calbedor.ucbrand.bean.MBrands;
import com.calbedor.ucbrand.olduc.bean.BrandBean;
import com.calbedor.ucbrand.olduc.bean.MSeries;
import com.calbedor.ucbrand.olduc.bean.MSpec;
import com.calbedor.ucbrand.olduc.db.BrandSeriesSpecDb;
import com.calbedor.ucbrand.olduc.db.DaoManager;
import com.calbedor.ucbrand.olduc.db.GreenDaoContextWrapper;
import com.calbedor.ucbrand.olduc.model.BrandModel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The older brand picker on greenDAO: the catalogue database shipped in res/raw is copied on first
 * open and read through the generated DAOs; brand, then series, then spec.
 */
@RunWith(RobolectricTestRunner.class)
public class OldBrandSelectActivityTest {

    private final List<BrandBean> picked = new ArrayList<>();

    private interface Match {
        boolean is(Object item);
    }

    /** Each test opens the catalogue of its own application, as a new process would. */
    @Before
    public void freshProcess() throws Exception {
        for (String name : new String[]{"mDaoMaster", "mDaoSession"}) {
            Field f = DaoManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(DaoManager.getInstance(), null);
        }
    }

    @Test
    public void pickBrandThenSeriesThenSpec() {
        BrandSelectActivity.setOnBrandSeletedListener(new BrandSelectedListener() {
            @Override public void onSelectedBrand(BrandBean bean) { picked.add(bean); }
            @Override public void onFilterResult(BrandBean bean, android.widget.TextView tv) { }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandSelectActivity.class);
        intent.putExtras(new Bundle());
        BrandSelectActivity activity = Robolectric.buildActivity(BrandSelectActivity.class, intent).setup().get();
        MutableListView list = findList(activity.findViewById(R.id.layout_root));

        tap(list, 0, item -> item instanceof MBrands && "宝马".equals(((MBrands) item).getBrandName()));
        tap(list, 1, item -> item instanceof MSeries && "宝马3系".equals(((MSeries) item).getSeriesName()));
        tap(list, 2, item -> item instanceof MSpec && ((MSpec) item).getSpecId() > 0);

        assertEquals(1, picked.size());
        BrandBean result = picked.get(0);
        assertEquals("宝马", result.mBrands.getBrandName());
        assertEquals("宝马3系", result.mSeries.getSeriesName());
        assertEquals(1, result.mSpecList.size());
        assertEquals("320Li 时尚型", result.mSpecList.get(0).getSpecName());
        assertTrue(activity.isFinishing());
    }

    /** A browsed brand tapped again while its series and a spec list are open closes them all. */
    @Test
    public void browsedBrandTappedAgainClosesEveryOpenLevel() {
        BrandModel.setBrowseBrands(RuntimeEnvironment.getApplication(),
                Collections.singletonList(new MBrands(15, "宝马", "")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandSelectActivity.class);
        intent.putExtras(new Bundle());
        BrandSelectActivity activity = Robolectric.buildActivity(BrandSelectActivity.class, intent).setup().get();
        MutableListView list = findList(activity.findViewById(R.id.layout_root));
        View browsed = browsedBrand(list);

        browsed.performClick();
        tap(list, 1, item -> item instanceof MSeries && "宝马3系".equals(((MSeries) item).getSeriesName()));
        browsed.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(list.getChild(1));
    }

    /** An update from the server is written in one transaction and is there for the next read. */
    @Test
    public void updateCarsDbCommitsNewBrandSeriesAndSpec() throws Exception {
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication());
        BrandSeriesSpecDb db = BrandSeriesSpecDb.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(0, db.getBrandEntity(9001).getBrandId());

        db.updateCarsDb(new JSONObject("{\"result\":{\"brandidlist\":[{\"brandid\":\"9001\",\"brandname\":\"测试\","
                + "\"firstletter\":\"C\",\"logourl\":\"\",\"orderby\":\"1\",\"serieslist\":[{\"seriesid\":\"9101\","
                + "\"seriesname\":\"测试一号\",\"factoryid\":\"1\",\"factoryname\":\"测试厂\",\"productlist\":[{\"productid\":\"9201\","
                + "\"productname\":\"1.0L 手动\",\"productyear\":\"2020\"}]}]},"
                + "{\"brandid\":\"9002\",\"brandname\":\"无车系\",\"firstletter\":\"W\",\"serieslist\":null}]}}"));

        assertEquals("测试", db.getBrandEntity(9001).getBrandName());
        assertEquals(9001, db.getSeriesEntity(9101).getFatherId());
        assertEquals(9101, db.getSpecEntity(9201).getFatherId());
        // a brand without series is skipped
        assertEquals(0, db.getBrandEntity(9002).getBrandId());
    }

    /** An update without a brand list writes nothing and leaves no transaction open. */
    @Test
    public void updateWithoutBrandListEndsItsTransaction() throws Exception {
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication());
        BrandSeriesSpecDb.getInstance(RuntimeEnvironment.getApplication()).updateCarsDb(new JSONObject("{\"result\":{}}"));
        assertFalse(DaoManager.getInstance().getDaoSession().getDatabase().inTransaction());
    }

    /** On a fresh install the catalogue is copied once: an update is still there after a restart. */
    @Test
    public void updateAfterFirstCopySurvivesRestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new File(AHDir.getInstance(app).getDataBase(), GreenDaoContextWrapper.DB_NAME).delete();
        DaoManager.getInstance().init(app);
        BrandSeriesSpecDb db = BrandSeriesSpecDb.getInstance(app);
        db.updateCarsDb(new JSONObject("{\"result\":{\"brandidlist\":[{\"brandid\":\"9011\",\"brandname\":\"测试\","
                + "\"firstletter\":\"C\",\"serieslist\":[{\"seriesid\":\"9111\",\"seriesname\":\"测试一号\"}]}]}}"));

        freshProcess();
        assertEquals("测试", db.getBrandEntity(9011).getBrandName());
    }

    /** A name finds its brand first, else a series of that name; unknown or blank names find nothing. */
    @Test
    public void fuzzyBrandMatchesBrandThenSeriesName() {
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication());
        BrandSeriesSpecDb db = BrandSeriesSpecDb.getInstance(RuntimeEnvironment.getApplication());
        HashMap<String, String> brand = db.fuzzyBrand("宝马");
        assertNotNull(brand);
        assertEquals("15", brand.get("BrandId"));
        HashMap<String, String> series = db.fuzzyBrand("宝马5系");
        assertEquals("65", series.get("SeriesId"));
        assertEquals("15", series.get("FatherId"));
        assertNull(db.fuzzyBrand("没有这个"));
        assertNull(db.fuzzyBrand("   "));
    }

    /** Taps the first row of the list at this level whose item matches, as a user would. */
    private static void tap(MutableListView list, int level, Match match) {
        shadowOf(Looper.getMainLooper()).idle();
        MutableListChildView child = list.getChild(level);
        GroupedAdapter adapter = child.getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (!adapter.isGroupPosition(i) && match.is(adapter.getItem(i))) {
                View row = adapter.getView(i, null, child.getListView());
                if (level == 0) {
                    child.getListView().performItemClick(row, i, 0);
                } else {
                    row.performClick();
                }
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no matching row at level " + level);
    }

    /** The logo of the first browsed brand in the brand list's history row. */
    private static View browsedBrand(MutableListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        MutableListChildView child = list.getChild(0);
        GroupedAdapter adapter = child.getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (!adapter.isGroupPosition(i) && item instanceof MBrands
                    && BrandSeriesSpecDb.BROSE_BRAND.equals(((MBrands) item).getBrandName())) {
                View row = adapter.getView(i, null, child.getListView());
                ViewPager pager = (ViewPager) row.findViewById(R.id.pager);
                View page = (View) pager.getAdapter().instantiateItem(pager, 0);
                ViewGroup brand = (ViewGroup) ((ViewGroup) page.findViewById(R.id.ll_one_line_brands)).getChildAt(0);
                return brand.getChildAt(0);
            }
        }
        throw new AssertionError("no browsed brands row");
    }

    private static MutableListView findList(View view) {
        if (view instanceof MutableListView) {
            return (MutableListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                MutableListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
