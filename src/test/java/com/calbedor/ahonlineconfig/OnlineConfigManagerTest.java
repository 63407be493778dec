package com.calbedor.ahonlineconfig;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * The start's online config fetch (AppInitializer): the stand-in server's config entries are
 * stored and read back by key, and a key the server no longer sends is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineConfigManagerTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void fetchedConfigReplacesTheStoredOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("sp_online_config", 0).edit().putString("retiredKey", "1").commit();
        final boolean[] finished = {false};
        OnlineConfigManager.getInstance().fetchConfig(context, 0, () -> finished[0] = true);
        StandIn.await(() -> finished[0]);
        assertEquals("0", OnlineConfigManager.getInstance().getPref(context, "isOpenHttpDns"));
        assertEquals("", OnlineConfigManager.getInstance().getPref(context, "retiredKey"));
    }
}
