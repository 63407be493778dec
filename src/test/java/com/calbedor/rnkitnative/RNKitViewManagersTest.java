package com.calbedor.rnkitnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.rnkitnative.bean.AHRNSurfaceStatusNotifier;
import com.calbedor.rnkitnative.component.TextViewManager;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.rnkitnative.manager.AHRNLoadHintView;
import com.calbedor.rnkitnative.manager.AHRNSecondlyNavigationView;
import com.calbedor.rnkitnative.manager.AHRNSurfaceStatusViewManager;
import com.calbedor.rnkitnative.manager.AHLinearGradientManager;
import com.calbedor.rnkitnative.manager.AHLinearGradientView;
import com.calbedor.rnkitnative.manager.UCReactHorizontalScrollViewManager;
import com.calbedor.rnkitnative.view.switchview.AHSwitchView;
import com.calbedor.rnkitnative.view.switchview.AHSwitchViewManager;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.scroll.ReactHorizontalScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The shared view managers creating their views and applying the props JS sets. */
@RunWith(RobolectricTestRunner.class)
public class RNKitViewManagersTest {
    private ReactApplicationContext appContext;
    private ThemedReactContext context;

    @Before
    public void setUp() {
        appContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context = new ThemedReactContext(appContext, activity);
    }

    private static JavaOnlyMap props(Object... keyValues) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            String key = (String) keyValues[i];
            if (value == null) {
                map.putNull(key);
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                map.putInt(key, (Integer) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof String) {
                map.putString(key, (String) value);
            } else {
                map.putArray(key, (JavaOnlyArray) value);
            }
        }
        return map;
    }

    @Test
    public void textViewTakesTextColourAndLines() {
        TextViewManager manager = new TextViewManager();
        TextView view = manager.createView(context);
        manager.updateProperties(view, props("text", "宝马3系", "color", Color.RED, "numberOfLines", 2));
        assertEquals("宝马3系", view.getText().toString());
        assertEquals(Color.RED, view.getCurrentTextColor());
        assertEquals(2, view.getMaxLines());
    }

    @Test
    public void gradientViewPaintsItsColours() {
        AHLinearGradientManager manager = new AHLinearGradientManager();
        AHLinearGradientView view = manager.createView(context);
        manager.updateProperties(view, props(
                "colors", JavaOnlyArray.of(Color.RED, Color.BLUE),
                "locations", JavaOnlyArray.of(0.0, 1.0),
                "startPoint", JavaOnlyArray.of(0.0, 0.0),
                "endPoint", JavaOnlyArray.of(1.0, 0.0),
                "alpha", 0.5));
        view.layout(0, 0, 100, 40);
        assertEquals(2, view.getColors().length);
        assertNotNull(view.getShader());
        assertEquals(0.5f, view.getAlpha(), 0.001f);

        // One colour is no gradient: nothing is painted.
        AHLinearGradientView single = manager.createView(context);
        manager.updateProperties(single, props("colors", JavaOnlyArray.of(Color.RED)));
        single.layout(0, 0, 100, 40);
        assertEquals(null, single.getShader());
    }

    @Test
    public void switchTogglesAndTellsJs() {
        AHSwitchViewManager manager = new AHSwitchViewManager();
        AHSwitchView view = manager.createView(context);
        view.setId(12);
        manager.updateProperties(view, props("ischecked", true));
        CheckBox box = (CheckBox) view.getChildAt(0);
        assertTrue(box.isChecked());

        box.setChecked(false);
        ReactContext.JSCall call = appContext.getJSCalls().get(0);
        assertEquals("receiveEvent", call.method);
        assertEquals("topChange", call.args[1]);
        assertFalse(((JavaOnlyMap) call.args[2]).getBoolean("ischecked"));
    }

    @Test
    public void horizontalScrollTakesPropsAndCommands() {
        UCReactHorizontalScrollViewManager manager = new UCReactHorizontalScrollViewManager();
        ReactHorizontalScrollView view = manager.createView(context);
        manager.updateProperties(view, props("scrollEnabled", false, "pagingEnabled", true, "overScrollMode", "never"));
        assertFalse(view.isScrollEnabled());
        assertTrue(view.isPagingEnabled());
        assertEquals(View.OVER_SCROLL_NEVER, view.getOverScrollMode());

        manager.updateProperties(view, props("scrollEnabled", null));
        assertTrue(view.isScrollEnabled());
    }

    @Test
    public void surfaceStatusViewTellsJsThePageState() {
        AHRNSurfaceStatusNotifier notifier = new AHRNSurfaceStatusNotifier();
        Map<String, Object> launch = new HashMap<>();
        launch.put("paramStateNotifier", notifier);
        AHRNSurfaceStatusViewManager manager = new AHRNSurfaceStatusViewManager(null);
        manager.setReactInstanceData(launch);
        View view = manager.createView(context);
        view.setId(21);

        notifier.dispatchBootResume();
        notifier.dispatchPause();
        assertEquals("onBootResume", appContext.getJSCalls().get(0).args[1]);
        assertEquals("onPause", appContext.getJSCalls().get(1).args[1]);
        assertEquals(21, appContext.getJSCalls().get(1).args[0]);

        // After the instance is gone the page state reaches no view.
        manager.onCatalystInstanceDestroy();
        notifier.dispatchResume();
        assertEquals(2, appContext.getJSCalls().size());
    }

    @Test
    public void loadHintTakesTheStateJsSetsAndReportsATap() {
        AHRNLoadHintView manager = new AHRNLoadHintView();
        AHErrorLayout view = manager.createView(context);
        view.setId(21);
        manager.updateProperties(view, props("noDataHint", "没有找到车源"));
        manager.receiveCommand(view, manager.getCommandsMap().get("setLoadState"),
                JavaOnlyArray.of(AHErrorLayout.TYPE_NETWORK_ERROR));
        assertEquals(AHErrorLayout.TYPE_NETWORK_ERROR, view.getErrorType());

        // the retry text under the failure is tapped
        view.getChildAt(2).performClick();
        ReactContext.JSCall call = appContext.getJSCalls().get(0);
        assertEquals("receiveEvent", call.method);
        assertEquals(21, call.args[0]);
        assertEquals("clickCallback", call.args[1]);
        assertEquals(AHErrorLayout.TYPE_NETWORK_ERROR, ((JavaOnlyMap) call.args[2]).getInt("type"));
    }

    @Test
    public void eachOfTwoSwitchesTellsJsOfItsToggle() {
        AHSwitchViewManager manager = new AHSwitchViewManager();
        AHSwitchView first = manager.createView(context);
        first.setId(12);
        AHSwitchView second = manager.createView(context);
        second.setId(13);
        manager.updateProperties(first, props("ischecked", false));
        manager.updateProperties(second, props("ischecked", false));

        ((CheckBox) second.getChildAt(0)).setChecked(true);
        assertEquals(1, appContext.getJSCalls().size());
        assertEquals(13, appContext.getJSCalls().get(0).args[0]);
    }

    @Test
    public void aTapOnTheEarlierOfTwoLoadHintsReachesThatOne() {
        AHRNLoadHintView manager = new AHRNLoadHintView();
        AHErrorLayout first = manager.createView(context);
        first.setId(21);
        AHErrorLayout second = manager.createView(context);
        second.setId(22);
        manager.receiveCommand(first, manager.getCommandsMap().get("setLoadState"),
                JavaOnlyArray.of(AHErrorLayout.TYPE_NETWORK_ERROR));

        first.getChildAt(2).performClick();
        ReactContext.JSCall call = appContext.getJSCalls().get(0);
        assertEquals(21, call.args[0]);
        assertEquals(AHErrorLayout.TYPE_NETWORK_ERROR, ((JavaOnlyMap) call.args[2]).getInt("type"));
    }

    @Test
    public void secondlyNavigationTakesAClearedTextColour() {
        AHRNSecondlyNavigationView manager = new AHRNSecondlyNavigationView(null);
        RelativeLayout bar = manager.createView(context);
        manager.updateProperties(bar, props("itemTextColor", "#333333", "selectedItemTextColor", "#ff0000"));
        manager.updateProperties(bar, props("itemTextColor", null)); // JS drops the prop
        assertEquals(1, bar.getChildCount());
    }
}
