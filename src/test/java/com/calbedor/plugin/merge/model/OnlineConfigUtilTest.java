package com.calbedor.plugin.merge.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.calbedor.plugin.merge.bean.OnLineConfigBean;
import com.calbedor.plugin.merge.bean.OnLineConfigResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The home's locally kept online config, which UsedCarHomeUtils applies before asking the server. */
@RunWith(RobolectricTestRunner.class)
public class OnlineConfigUtilTest {

    private static OnLineConfigBean entry(String key, String value) {
        OnLineConfigBean bean = new OnLineConfigBean();
        bean.key = key;
        bean.value = value;
        return bean;
    }

    @Test
    public void savedConfigIsReadBackAndItsEntriesApplied() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(OnlineConfigUtil.getConfig(context));

        OnLineConfigResultBean config = new OnLineConfigResultBean();
        config.center_saleurl = "https://sell.example/center";
        config.onlines = new ArrayList<>();
        config.onlines.add(entry("", "skipped"));
        config.onlines.add(entry("homevideohint", "new videos"));
        OnlineConfigUtil.save(context, config);

        OnLineConfigResultBean read = OnlineConfigUtil.getConfig(context);
        assertEquals("https://sell.example/center", read.center_saleurl);
        assertEquals(2, read.onlines.size());
        assertEquals("new videos", OnlineConfigUtil.getTabVideoTips(context));
    }
}
