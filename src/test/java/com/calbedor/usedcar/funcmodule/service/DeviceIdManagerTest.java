package com.calbedor.usedcar.funcmodule.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * The server's device id (DeviceIdManager, asked before subscriptions and ads): registered at the
 * stand-in server, handed to the caller and kept for later reads.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theRegisteredIdIsHandedOnAndKept() throws Exception {
        List<Integer> ids = new ArrayList<>();
        DeviceIdManager.getInstance().requestDeviceId(ids::add);
        StandIn.await(() -> !ids.isEmpty());
        assertEquals(1, ids.size());
        assertTrue(ids.get(0) > 0);
        assertEquals((int) ids.get(0), DeviceIdManager.getInstance().getDeviceId());
        StandInServer.Request asked = standIn.server().received().stream()
                .filter(r -> r.path.endsWith("/push/reguser.ashx")).reduce((a, b) -> b).get();
        assertTrue(asked.params.toString(), asked.params.size() > 0);
    }
}
