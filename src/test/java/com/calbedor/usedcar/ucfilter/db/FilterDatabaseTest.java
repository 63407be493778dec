package com.calbedor.usedcar.ucfilter.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The subscription list names its filters by title, looked up in the filter database shipped with the app. */
@RunWith(RobolectricTestRunner.class)
public class FilterDatabaseTest {

    @Test
    public void filterTitlesByKeyAndValue() {
        Map<String, String> titles = FilterDatabase.getInstance().loadFilterMap();
        assertEquals("5-10万", titles.get("priceregion5-10"));
        // rows whose value is 'no_value' are left out
        for (String key : titles.keySet()) {
            assertFalse(key, key.endsWith("no_value"));
        }
        // each call opens the database again after the last one closed it
        assertEquals(titles, FilterDatabase.getInstance().loadFilterMap());
    }
}
