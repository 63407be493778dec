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

import com.calbedor.usedcar.uccarlist.SchemeActivity;
import com.calbedor.usedcar.ucrn.module.AHRNABModule;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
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
