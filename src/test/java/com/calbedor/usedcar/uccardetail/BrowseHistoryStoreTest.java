package com.calbedor.usedcar.uccardetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calbedor.usedcar.uchomepage.bean.ShopRecommendBean;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The dealer shops seen (browsing history of shops), as the shop page's bridge hands them over. */
@RunWith(RobolectricTestRunner.class)
public class BrowseHistoryStoreTest {

    @Test
    public void theLastShopSeenComesFirstOnceShopsWithoutNameOrIdAreSkippedAndTheListStaysShort() {
        BrowseHistoryStore.addFromJson(shop(0, "无编号车行"));
        BrowseHistoryStore.addFromJson(shop(8, ""));
        assertNull(BrowseHistoryStore.loadHistory());

        for (int id = 1; id <= 12; id++) {
            BrowseHistoryStore.addFromJson(shop(id, "车行" + id));
        }
        assertEquals(List.of(12, 11, 10, 9, 8, 7, 6, 5, 4, 3), ids());

        // seen again: back on top, once; only the nine newest others stay behind it
        BrowseHistoryStore.addFromJson(shop(5, "车行5"));
        assertEquals(List.of(5, 12, 11, 10, 9, 8, 7, 6, 4), ids());
    }

    private static List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (ShopRecommendBean bean : BrowseHistoryStore.loadHistory()) {
            ids.add(bean.getDealerid());
        }
        return ids;
    }

    private static String shop(int dealerId, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("dealerid", dealerId);
        o.addProperty("dealername", name);
        return o.toString();
    }
}
