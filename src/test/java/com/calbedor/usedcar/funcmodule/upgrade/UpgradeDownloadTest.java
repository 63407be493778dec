package com.calbedor.usedcar.funcmodule.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.personcenter.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import standin.StandIn;

/**
 * Off Wi-Fi, the settings' update check offers the newer version with "立即升级"; the tap starts the
 * declared DownLoadService, which downloads the APK from the server, checks its md5 and opens the
 * installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDownloadTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void upgradeNowDownloadsTheApk() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.set_rela_update).performClick();
        Intent check = shadowOf(app).getNextStartedService();
        Robolectric.buildService(UpgradeService.class, check).create().startCommand(0, 1);
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("立即升级", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveService(download, 0));

        Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
        StandIn.await(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        File apk = new File(shadowOf(app).getNextStartedActivity().getData().getPath());
        assertEquals(standIn.server().data().root().getAsJsonObject("appversion").get("size").getAsLong(), apk.length());
    }
}
