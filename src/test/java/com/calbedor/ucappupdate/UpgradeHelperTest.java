package com.calbedor.ucappupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.calbedor.ucappupdate.bean.UpgradeBean;
import com.calbedor.ucappupdate.bean.UpgradeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandIn;

/**
 * The update check as the app starts it (UpgradeHelper's job, whose service runs UpgradeChecker)
 * against the stand-in server: an offered version is downloaded on wifi and ready to install
 * (a current app's check, offered nothing, is in MainTabActivityTest: it shows no dialog).
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeHelperTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final List<UpgradeEvent> events = new CopyOnWriteArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUpgradeEvent(UpgradeEvent event) {
        events.add(event);
    }

    @Test
    public void offeredVersionIsDownloadedOnWifiAndReadyToInstall() {
        UpgradeHelper.startUpgradeJob(app, true);
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(UpgradeHelper.UpgradeV21Service.class.getName(), jobs.get(0).getService().getClassName());

        runCheck();

        UpgradeEvent event = events.get(0);
        UpgradeBean bean = event.getUpgradeBean();
        assertTrue(bean.hasNewVersion());
        assertEquals("9.9.0", bean.getVersionName());
        assertTrue(bean.getDescription().contains("修复已知问题"));
        assertTrue(event.isDownloaded(app));
        assertEquals(4096, event.getApkFile().length());
        assertTrue(event.isApkReady(app));
    }

    /** Runs the job's check in its service and waits for the UpgradeEvent it posts. */
    private void runCheck() {
        Robolectric.buildService(UpgradeHelper.UpgradeV16Service.class,
                new Intent().putExtra(UpgradeChecker.AUTO_CHECK_KEY, true)).create().startCommand(0, 1);
        StandIn.await(() -> !events.isEmpty());
        assertEquals(1, events.size());
    }
}
