package com.calbedor.ums;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calbedor.ums.common.CacheUtil2;
import com.calbedor.ums.common.UmsConstants;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import standin.StandIn;

/** An event a screen posts through UmsAgent goes to the collector (ums/log) with the next flush, and leaves the cache. */
@RunWith(RobolectricTestRunner.class)
public class UmsUploadTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final String secureBase = UmsConstants.alSecureBaseUrl;

    @After
    public void tearDown() {
        UmsConstants.alSecureBaseUrl = secureBase;
    }

    private boolean posted(String text) {
        for (String[] log : standIn.server().data().logs()) {
            if (log[0].equals("/ums/log") && log[1].contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void postedEventReachesTheCollector() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the collector's plain-http address: the stand-in server speaks http only
        UmsConstants.alSecureBaseUrl = UmsConstants.alBaseUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("carid#1", "100101");
        UmsAgent.postEvent(context, "usc_upload_check", "CarDetailFragment", params);
        UmsAgent.postCachedData(context);
        for (int i = 0; i < 200 && !posted("usc_upload_check"); i++) {
            Thread.sleep(25);
        }
        assertTrue(posted("usc_upload_check"));
        for (int i = 0; i < 40 && !CacheUtil2.listCacheFiles(context).isEmpty(); i++) {
            Thread.sleep(25);
        }
        assertTrue(CacheUtil2.listCacheFiles(context).isEmpty());
    }
}
