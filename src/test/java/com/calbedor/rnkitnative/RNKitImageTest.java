package com.calbedor.rnkitnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calbedor.rnkitnative.component.AHRNImageView;
import com.calbedor.rnkitnative.manager.AHRNImageViewManager;
import com.calbedor.rnkitnative.module.UCFrescoModule;
import com.calbedor.usedcar.AgreedApplication;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pictures on RN pages: the image view JS fills, and the image cache JS drives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgreedApplication.class)
public class RNKitImageTest {
    private ReactApplicationContext appContext;

    @Before
    public void setUp() {
        appContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void imageViewShowsTheUriAsACircle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AHRNImageViewManager manager = new AHRNImageViewManager(null);
        AHRNImageView view = (AHRNImageView) manager.createView(new ThemedReactContext(appContext, activity));
        JavaOnlyMap data = new JavaOnlyMap();
        data.putString("uri", "http://img.carlogo.example/standin/photo/100100/0.png");
        data.putBoolean("isCircle", true);
        JavaOnlyMap props = new JavaOnlyMap();
        props.putMap("data", data);
        manager.updateProperties(view, props);
        SimpleDraweeView drawee = (SimpleDraweeView) view.getChildAt(0);
        RoundingParams rounding = drawee.getHierarchy().getRoundingParams();
        assertTrue(rounding != null && rounding.getRoundAsCircle());
        assertTrue(drawee.getController() != null);
    }

    @Test
    public void cacheAnswersJsAndRejectsAnEmptyUrl() {
        UCFrescoModule module = new UCFrescoModule(appContext);
        String url = "http://img.carlogo.example/standin/photo/100100/0.png";
        JsSide.JsPromise prefetch = new JsSide.JsPromise();
        JsSide.call(module, "prefetchImage", url, prefetch);
        assertEquals(true, prefetch.value);
        JsSide.JsPromise cleared = new JsSide.JsPromise();
        JsSide.call(module, "clearMemoryCache", cleared);
        JsSide.JsPromise inMemory = new JsSide.JsPromise();
        JsSide.call(module, "isInMemoryCache", url, inMemory);
        assertEquals(false, inMemory.value);
        JsSide.JsPromise empty = new JsSide.JsPromise();
        JsSide.call(module, "prefetchImage", "", empty);
        assertEquals("-1", empty.code);
    }
}
