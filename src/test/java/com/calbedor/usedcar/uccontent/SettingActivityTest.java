package com.calbedor.usedcar.uccontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uclogin.TestLogin;
import com.calbedor.usedcar.uclogin.UserSessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIn;

/**
 * Settings: signed in by phone, the logout row reads "退出当前手机号" and, confirmed, signs the user
 * out and closes; the account row opens account management, the about row the about page.
 * Signed out, neither the logout nor the account row shows. An offered update is downloaded and
 * handed to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aSignedInUserReachesAccountAndAboutAndLogsOut() {
        TestLogin.login(RuntimeEnvironment.getApplication(), standIn, "13800000001");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.set_remove).performClick();
        assertEquals(SettingAccountManagementActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.set_rela_aboutus).performClick();
        assertEquals(AboutUsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TextView exit = activity.findViewById(R.id.exit);
        assertEquals("退出当前手机号", exit.getText().toString());
        exit.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserSessionManager.isLoggedIn());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterLogoutTheFormerUsersIdIsGone() {
        TestLogin.login(RuntimeEnvironment.getApplication(), standIn, "13800000001");
        assertTrue(UserSessionManager.getUserId() != 0L);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.exit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0L, UserSessionManager.getUserId());
    }

    /**
     * Off Wi-Fi, 检查更新 offers the newer version; 立即升级 downloads it (DownLoadService) and, the
     * download done, hands the APK to the installer as a content uri of the app's FileProvider.
     */
    @Test
    public void upgradeNowDownloadsAndHandsTheApkToTheInstallerThroughTheProvider() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_MOBILE,
                android.telephony.TelephonyManager.NETWORK_TYPE_LTE, true, android.net.NetworkInfo.State.CONNECTED));
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.set_rela_update).performClick();
        // the scheduled job's check, in the service the helper starts where it schedules no job
        Robolectric.buildService(com.calbedor.ucappupdate.UpgradeHelper.UpgradeV16Service.class, new android.content.Intent()
                .putExtra(com.calbedor.ucappupdate.UpgradeChecker.AUTO_CHECK_KEY, false)).create().startCommand(0, 1);
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("立即升级", offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildService(com.calbedor.ucappupdate.DownLoadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        StandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);

        android.content.Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, install.getAction());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.calbedor.usedcar.FileProvider", install.getData().getAuthority());
        // the provider finds the downloaded file behind the uri
        try (android.database.Cursor apk = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            apk.moveToFirst();
            assertEquals(standIn.server().data().root().getAsJsonObject("appversion").get("size").getAsLong(),
                    apk.getLong(apk.getColumnIndex(android.provider.OpenableColumns.SIZE)));
        }
    }

    @Test
    public void signedOutNoLogoutOrAccountRowShows() {
        // AppPreferences keeps the first test's preferences object for the JVM: sign out explicitly
        UserSessionManager.clearUser(RuntimeEnvironment.getApplication());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.exit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.set_remove).getVisibility());
    }
}
