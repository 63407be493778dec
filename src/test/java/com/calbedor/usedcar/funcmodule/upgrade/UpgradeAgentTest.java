package com.calbedor.usedcar.funcmodule.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calbedor.usedcar.bean.event.UpgradeEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * The old upgrade check (UpgradeAgent, as the old home tab and settings start it): on Wi-Fi a newer
 * version the server offers is downloaded, checked against its md5 and handed to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeAgentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aNewerVersionIsDownloadedOnWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        List<UpgradeEvent> events = new ArrayList<>();
        UpgradeAgent agent = new UpgradeAgent(app);
        agent.setUpgradeListener(new UpgradeAgent.UpgradeListener() {
            @Override
            public void onSuccess(UpgradeEvent upgradeEvent) {
                events.add(upgradeEvent);
            }

            @Override
            public void onFailure() {
                events.add(null);
            }
        });
        agent.startCheck(true);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(UpgradeService.class, started).create().startCommand(0, 1);

        StandIn.await(() -> !events.isEmpty());
        assertEquals(1, events.size());
        UpgradeEvent event = events.get(0);
        assertEquals("V" + standIn.server().data().root().getAsJsonObject("appversion").get("version").getAsString(),
                event.getUpgradeBean().getVersion());
        assertTrue(event.isDownloaded());
        assertTrue(event.getApkFile().isFile());
        assertEquals(standIn.server().data().root().getAsJsonObject("appversion").get("size").getAsInt(),
                Files.size(event.getApkFile().toPath()));
    }
}
