package com.quaroria.sdk.RequestMethod;

import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

/**
 * The tracking requests carry the device id and MAC address, so neither the post nor the get
 * goes out as plain http (the stand-in server hears every plain-http request of this JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingRequestTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theDeviceIdIsNotSentInTheClear() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("atsev", 999);
        new PostRequest(RuntimeEnvironment.getApplication(), params, new ArrayList<String>()).doInBackground();
        new GetRequest(RuntimeEnvironment.getApplication(), params, new ArrayList<String>()).doInBackground();

        assertFalse(standIn.server().received().stream().anyMatch(r -> r.path.equals("/mtker.gif")));
    }
}
