package com.calbedor.usedcar.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calbedor.usedcar.util.DeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

/** The network-state receiver drops the cached device id only when Wi-Fi or mobile changes. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkStatusReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ConnectivityManager cm;

    @Before
    public void setUp() {
        cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        setState(ConnectivityManager.TYPE_MOBILE, true);
        setState(ConnectivityManager.TYPE_WIFI, false);
    }

    private void setState(int type, boolean connected) {
        shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    private static Field cachedId() throws Exception {
        Field f = DeviceUtils.class.getDeclaredField("cachedUniqueId");
        f.setAccessible(true);
        return f;
    }

    @Test
    public void resetsTheDeviceIdOnlyWhenTheConnectionChanges() throws Exception {
        NetWorkStatusReceiver receiver = new NetWorkStatusReceiver(context);
        cachedId().set(null, "cached");
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        receiver.onReceive(context, change);
        assertEquals("cached", cachedId().get(null));

        setState(ConnectivityManager.TYPE_WIFI, true);
        receiver.onReceive(context, change);
        assertNull(cachedId().get(null));

        // The new state is the baseline now: the same state again keeps the id.
        cachedId().set(null, "again");
        receiver.onReceive(context, change);
        assertEquals("again", cachedId().get(null));
    }
}
