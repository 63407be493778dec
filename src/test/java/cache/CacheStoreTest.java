package cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** UCProvider's cache: what a page saves under a key is read back under it, other keys stay empty. */
@RunWith(RobolectricTestRunner.class)
public class CacheStoreTest {

    @Test
    public void savedValueIsReadBackAndOverwritten() {
        assertNull(CacheStore.readCache("spu"));
        CacheStore.saveCache("spu", "{\"id\":1}");
        assertEquals("{\"id\":1}", CacheStore.readCache("spu"));
        CacheStore.saveCache("spu", "{\"id\":2}");
        assertEquals("{\"id\":2}", CacheStore.readCache("spu"));
        assertNull(CacheStore.readCache("other"));
    }
}
