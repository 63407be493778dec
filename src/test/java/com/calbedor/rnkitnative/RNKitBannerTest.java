package com.calbedor.rnkitnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.usedcar.ucrn.component.AHBanner;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The banner JS fills: each item is a page running the item's component, and a tap tells JS. */
@RunWith(RobolectricTestRunner.class)
public class RNKitBannerTest {

    private static void roots(View view, List<ReactRootView> out) {
        if (view instanceof ReactRootView) {
            out.add((ReactRootView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                roots(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static JavaOnlyMap item(String title) {
        JavaOnlyMap item = new JavaOnlyMap();
        item.putString("component", "BannerItem");
        item.putString("title", title);
        return item;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void itemsBecomePagesRunningTheirComponent() {
        ReactApplicationContext app = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        app.onHostResume(activity);
        ReactInstanceManager instance = ReactInstanceManager.builder().setApplication(RuntimeEnvironment.getApplication())
                .setJSBundleFile("home.jsbundle").build();
        // the banner manager the kit's package registers, as the RN host builds it
        RNKitPackage kit = new RNKitPackage();
        kit.setReactInstanceManager(instance);
        ViewManager<AHBanner, ?> manager = null;
        for (ViewManager<?, ?> registered : kit.createViewManagers(app)) {
            if ("AHBannerView".equals(registered.getName())) manager = (ViewManager<AHBanner, ?>) registered;
        }
        AHBanner banner = manager.createView(new ThemedReactContext(app, activity));
        banner.setId(41);
        activity.setContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        JavaOnlyMap data = new JavaOnlyMap();
        data.putArray("itemarray", JavaOnlyArray.of(item("春季车展"), item("低首付")));
        data.putBoolean("isloop", false);
        JavaOnlyMap props = new JavaOnlyMap();
        props.putMap("bannerdata", data);
        manager.updateProperties(banner, props);
        shadowOf(Looper.getMainLooper()).idle();

        List<ReactRootView> pages = new ArrayList<>();
        roots(banner, pages);
        assertTrue(pages.size() >= 2);
        assertEquals("BannerItem", pages.get(0).getJSModuleName());

        pages.get(0).performClick();
        assertEquals("onItemPress", app.getJSCalls().get(app.getJSCalls().size() - 1).args[1]);
    }
}
