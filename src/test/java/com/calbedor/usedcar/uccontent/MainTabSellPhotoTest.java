package com.calbedor.usedcar.uccontent;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.calbedor.UsedCarHomeUtils;
import com.calbedor.ahview.AHWebView;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.ucpublishcar.SellCarFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.PageBridge;
import standin.StandIn;

/** The sell tab's page opens the photo picker (showFileChooser): the chosen photo goes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class MainTabSellPhotoTest {
    @Rule
    public StandIn standIn = new StandIn();

    private ActivityController<MainTabActivity> main;

    @After
    public void closeMainScreen() {
        // the main screen keeps itself in a static field until destroyed
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void aPhotoChosenForTheSellTabsPageGoesBackToIt() throws Exception {
        // what the launch page has done once privacy is agreed, as MainTabActivityTest starts it
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = new File("target").getAbsolutePath();
        UsedCarApplication.initOtherSDK();
        UsedCarHomeUtils.initUsedCarPlugin(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainTabActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainTabActivity.startWithTab(caller, 2, false);
        main = Robolectric.buildActivity(MainTabActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        MainTabActivity activity = main.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        SellCarFragment sell = null;
        List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof SellCarFragment) {
                sell = (SellCarFragment) fragments.get(i);
            }
            fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
        }
        WebView web = ((AHWebView) ReflectionHelpers.getField(sell, "mWebContent")).getWebView();
        PageBridge.post(web, "{\"method\":\"showFileChooser\",\"callbackId\":\"f1\",\"args\":{\"id\":\"carphoto\"}}");
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/42")));
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js != null && js.contains("\"responseId\":\"f1\"") && js.contains("carphoto") && js.contains("media\\/42"));
    }
}
