package com.calbedor.usedcar.ucrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calbedor.rnkitnative.view.shadowview.svg.SvgShadowPackage;
import com.calbedor.rnkitnative.view.shadowview.svg.SvgViewModule;
import com.calbedor.usedcar.ucrn.instance.state.ReactInstanceCallback;
import com.calbedor.usedcar.ucrn.instance.state.RnInstanceBuilder;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** RnInstanceBuilder building the React instance of a page and handing it over. */
@RunWith(RobolectricTestRunner.class)
public class RnInstanceBuilderTest {

    @Test
    public void builtInstanceRunsThePackagesInTheRootView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<ReactInstanceManager> created = new ArrayList<>();
        new RnInstanceBuilder().setActivity(activity)
                .setBundleFile("/data/RNConfig/home_1.0.0/home.jsbundle")
                .setEntryFile("index")
                .setExtraPackages(Collections.<ReactPackage>singletonList(new SvgShadowPackage()))
                .setInstanceCallback(new ReactInstanceCallback() {
                    @Override
                    public void onCreated(ReactInstanceManager instance) {
                        created.add(instance);
                    }
                });
        ReactInstanceManager instance = created.get(0);
        assertEquals("/data/RNConfig/home_1.0.0/home.jsbundle", instance.getJSBundleFile());

        ReactRootView rootView = new ReactRootView(activity);
        rootView.startReactApplication(instance, "home", null);
        assertNotNull(instance.getCurrentReactContext().getNativeModule(SvgViewModule.class));
    }

    @Test
    public void missingBundleGoesToTheExceptionHandler() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Exception> errors = new ArrayList<>();
        final List<ReactInstanceManager> created = new ArrayList<>();
        new RnInstanceBuilder().setActivity(activity)
                .setExceptionHandler(new NativeModuleCallExceptionHandler() {
                    @Override
                    public void handleException(Exception e) {
                        errors.add(e);
                    }
                })
                .setInstanceCallback(new ReactInstanceCallback() {
                    @Override
                    public void onCreated(ReactInstanceManager instance) {
                        created.add(instance);
                    }
                });
        assertTrue(created.isEmpty());
        assertEquals(1, errors.size());
    }
}
