package com.calbedor.usedcar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calbedor.usedcar.uccardetail.bean.CarDetailHistory;
import com.calbedor.usedcar.uccarlist.CarHistoryManager;
import com.calbedor.usedcar.uccarlist.bean.History;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

/** Objects kept on file across launches: browse history and the list's last filters. */
@RunWith(RobolectricTestRunner.class)
public class FileObjectCacheTest {

    @Test
    public void savedObjectReadsBackUntilRemoved() {
        HashMap<String, String> filters = new HashMap<>();
        filters.put("brandid", "33");
        FileObjectCache.save("Home_FilterKeyValues", filters);
        assertEquals(filters, FileObjectCache.get("Home_FilterKeyValues"));

        FileObjectCache.remove("Home_FilterKeyValues");
        assertNull(FileObjectCache.read("Home_FilterKeyValues"));
        assertNull(FileObjectCache.read("never-saved"));
    }

    @Test
    public void browseHistoryIsStoredNewestFirstAndCleared() {
        CarHistoryManager.clearHistory();
        CarDetailHistory a = new CarDetailHistory();
        a.setCarId(1);
        CarDetailHistory b = new CarDetailHistory();
        b.setCarId(2);
        CarHistoryManager.addHistory(a);
        CarHistoryManager.addHistory(b);
        CarHistoryManager.addHistory(a);

        ArrayList<CarDetailHistory> stored = (ArrayList<CarDetailHistory>) FileObjectCache.read("CARINFO_HISTORY_NEW");
        assertEquals(2, stored.size());
        assertEquals(1, stored.get(0).getCarId());
        assertEquals(2, stored.get(1).getCarId());

        CarHistoryManager.clearHistory();
        assertEquals(0, CarHistoryManager.getHistoryCount());
    }

    /** History that an older version kept under its old key is still there after it is read. */
    @Test
    public void olderBrowseHistoryIsKeptAfterItIsRead() {
        CarHistoryManager.clearHistory();
        ArrayList<History> older = new ArrayList<>();
        older.add(new History());
        FileObjectCache.save("CARINFO_HISTORY", older);

        assertEquals(1, CarHistoryManager.getHistoryCount());
        assertEquals(1, CarHistoryManager.getHistory().size());
    }
}
