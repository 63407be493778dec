package com.calbedor.usedcar.ucrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.rnkitnative.utils.AssetBundleManager;
import com.calbedor.rnkitnative.utils.RnConstants;
import com.calbedor.usedcar.uccarlist.SchemeActivity;
import com.calbedor.usedcar.ucrn.module.AHRNABModule;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * An RN page opened by its link (usedcar://rninsidebrowser?url=rn://module/component?params): the
 * scheme screen starts the RN container, which shows the React root view running the component
 * from the module's bundle (seeded from the app's assets) with the link's parameters as props.
 */
@RunWith(RobolectricTestRunner.class)
public class RNActivityTest {

    @Test
    public void rnLinkOpensTheContainerShowingTheComponentFromItsBundle() {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("usedcar://rninsidebrowser?url=" + Uri.encode("rn://home/home?cityid=110100")));
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
        Intent started = shadowOf(scheme).getNextStartedActivity();
        assertEquals(RNActivity.class.getName(), started.getComponent().getClassName());

        RNActivity page = Robolectric.buildActivity(RNActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ReactRootView root = find(page.getWindow().getDecorView());
        assertNotNull("the React root view shows", root);
        assertEquals("home", root.getJSModuleName());
        assertEquals("110100", root.getAppProperties().getString("cityid"));
        String bundle = root.getReactInstanceManager().getJSBundleFile();
        assertTrue(bundle, bundle.endsWith("home.jsbundle") && new File(bundle).exists());
        // the page's package brings every module and view manager of the app
        ReactApplicationContext js = (ReactApplicationContext) root.getReactInstanceManager().getCurrentReactContext();
        assertNotNull(js.getNativeModule(AHRNABModule.class));
        List<String> views = new ArrayList<>();
        for (ViewManager manager : root.getReactInstanceManager().createAllViewManagers(js)) views.add(manager.getName());
        assertTrue(views.toString(), views.contains("UCRNRefreshHeader") && views.contains("AHRNPrimaryNavigationView"));
    }

    @Test
    public void aClosedPageIgnoresLateDownloadProgress() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RNActivity.class)
                .putExtra(RnConstants.KEY_MODULE_NAME, "home");
        ActivityController<RNActivity> page = Robolectric.buildActivity(RNActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // the listener a downloading or retried page hands to the bundle updater, which keeps it
        Field field = BaseRnFragment.class.getDeclaredField("mDownloadListener");
        field.setAccessible(true);
        AssetBundleManager.DownloadListener2 listener =
                (AssetBundleManager.DownloadListener2) field.get(page.get().fragment);
        page.pause().stop().destroy();
        listener.onProgress("home", 1, 10);
    }

    private static ReactRootView find(View view) {
        if (view instanceof ReactRootView) return (ReactRootView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ReactRootView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
