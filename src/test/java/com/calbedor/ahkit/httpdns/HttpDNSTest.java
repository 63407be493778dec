package com.calbedor.ahkit.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * The kit's HTTP DNS against the stand-in DNS-over-HTTP route: an app host resolves and is then
 * served from the cache, a name the server can't resolve is reported as a failure, and nothing is
 * asked while HTTP DNS is off.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpDNSTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        HttpDnsConfig.initConfig();
        HttpDNS.setHttpDNSAnalyticAgentListener(new HttpDNS.HttpDNSAnalyticAgentListener() {
            @Override
            public void reportDevDnsResultStateFail(String errorcontent) {
                heard.add("fail " + errorcontent);
            }

            @Override
            public void devDnsResultState(int devDnsSum) {
                heard.add("lookup");
            }

            @Override
            public void devDnsResultStateSuccessTime(String host, long time, int devDnsSum) {
                heard.add("ok " + host);
            }
        });
    }

    @After
    public void tearDown() {
        HttpDNS.setHttpDNSAnalyticAgentListener(null);
        HttpDnsConfig.initConfig();
    }

    @Test
    public void resolvesThroughTheServerThenFromTheCache() {
        HttpDnsConfig.enableDnsPod = true;
        int before = lookups();
        assertEquals("127.0.0.1", HttpDNS.getIpByHost("app.api.usedcarsite.example"));
        assertEquals("127.0.0.1", HttpDNS.getIpByHost("app.api.usedcarsite.example"));
        assertEquals(1, lookups() - before);
        assertEquals(List.of("lookup", "ok app.api.usedcarsite.example"), heard);
        assertEquals("http://127.0.0.1/phone/a.ashx",
                HttpDNS.resolveUrl("http://app.api.usedcarsite.example/phone/a.ashx"));
    }

    @Test
    public void unresolvableNameFailsAndOffAsksNothing() {
        HttpDnsConfig.enableDnsPod = true;
        assertNull(HttpDNS.getIpByHost("nosuch.host.invalid"));
        assertTrue(heard.get(1).startsWith("fail nosuch.host.invalid"));

        HttpDnsConfig.enableDnsPod = false;
        int before = lookups();
        assertNull(HttpDNS.getIpByHost("app.api.usedcarsite.example"));
        assertEquals(before, lookups());
    }

    private int lookups() {
        int n = 0;
        for (StandInServer.Request r : standIn.server().received()) {
            if (r.path.equals("/d")) {
                n++;
            }
        }
        return n;
    }
}
