package com.calbedor.usedcar.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's provider (authority "appusedcar"), as an outside caller reaches it through the
 * content resolver: data added to the cache under a file name is found again under that name;
 * a URI with no cache action is answered with the error result.
 */
@RunWith(RobolectricTestRunner.class)
public class UCProviderTest {

    private static JSONObject ask(String query) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        return new JSONObject(resolver.getType(Uri.parse("content://appusedcar/asynccachedata?" + query)));
    }

    @Test
    public void cacheAddedThroughTheProviderIsReadBack() throws Exception {
        assertEquals(0, ask("action=add&filename=carlist&data=%7B%22page%22%3A2%7D").getInt("returncode"));
        JSONObject found = ask("action=search&filename=carlist");
        assertEquals(0, found.getInt("returncode"));
        assertEquals("{\"page\":2}", found.getString("result"));
    }

    @Test
    public void aUriWithoutActionIsRefused() throws Exception {
        assertEquals(1, ask("filename=carlist").getInt("returncode"));
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertEquals(-1, new JSONObject(resolver.getType(Uri.parse("content://appusedcar/unknown"))).getInt("returncode"));
    }
}
