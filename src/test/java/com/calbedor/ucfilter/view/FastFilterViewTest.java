package com.calbedor.ucfilter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.ucfilter.bean.FilterResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The quick price and sort bars above the car list feed the list's request parameters. */
@RunWith(RobolectricTestRunner.class)
public class FastFilterViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<FilterResult> results = new ArrayList<>();
    private final FilterResultListener listener = new FilterResultListener() {
        @Override
        public void onFilterResult(FilterResult data) {
            results.add(data);
        }
    };

    @Test
    public void quickPriceSetsAndClearsPriceRegion() {
        FilterBuilder builder = new FilterBuilder(FilterBuilder.BUY_CAR_LIST);
        FastFilterView view = new FastFilterView(context);
        view.setFilterBuilder(builder, listener);

        view.onItemClick(null, null, 2, 0); // 3-5万
        builder.updateResult(results.get(0));
        assertEquals("3-5", builder.buildSelectionMap(context).get("priceregion"));

        view.onItemClick(null, null, 0, 0); // 不限
        builder.updateResult(results.get(1));
        assertFalse(builder.buildSelectionMap(context).containsKey("priceregion"));
    }

    @Test
    public void quickSortSetsOrderBy() {
        FilterBuilder builder = new FilterBuilder(FilterBuilder.BUY_CAR_LIST);
        FastFilterOrderView view = new FastFilterOrderView(context);
        view.setFilterBuilder(builder, listener);
        assertEquals("智能排序", builder.getFastOrderByText());

        view.onItemClick(null, null, 1, 0); // 价格最低
        builder.updateResult(results.get(0));
        assertEquals("2", builder.buildSelectionMap(context).get("orderby"));
        assertEquals("价格最低", builder.getFastOrderByText());
    }
}
