package com.calbedor.rnkitnative;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.calbedor.rnkitnative.component.AHWallBulletinView;
import com.calbedor.rnkitnative.manager.AHIndicatorViewManager;
import com.calbedor.rnkitnative.manager.AHRNScrollNumberView;
import com.calbedor.rnkitnative.manager.AHRNWallBulletinManager;
import com.calbedor.rnkitnative.component.AHIndicatorView;
import com.calbedor.rnkitnative.view.scrollnumber.NumberScrollLayout;
import com.calbedor.usedcar.ucview.AHSquareFlowIndicator;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** View managers showing what JS sets: page dots, a rolling number, a bulletin. */
@RunWith(RobolectricTestRunner.class)
public class RNKitDisplayViewManagersTest {
    private ReactApplicationContext appContext;
    private ThemedReactContext context;
    private Activity activity;

    @Before
    public void setUp() {
        appContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context = new ThemedReactContext(appContext, activity);
    }

    private static JavaOnlyMap map(Object... keyValues) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            String k = (String) keyValues[i];
            if (v instanceof Integer) {
                map.putInt(k, (Integer) v);
            } else if (v instanceof String) {
                map.putString(k, (String) v);
            } else if (v instanceof JavaOnlyArray) {
                map.putArray(k, (JavaOnlyArray) v);
            } else {
                map.putMap(k, (JavaOnlyMap) v);
            }
        }
        return map;
    }

    @Test
    public void indicatorShowsTheCountJsSets() {
        AHIndicatorViewManager manager = new AHIndicatorViewManager();
        AHIndicatorView view = manager.createView(context);
        manager.updateProperties(view, map("count", 4, "currentindex", 2, "normalColor", "#cccccc"));
        assertEquals(4, ((AHSquareFlowIndicator) view.getChildAt(0)).getCount());
        manager.updateProperties(view, map("count", 0));
        assertEquals(4, ((AHSquareFlowIndicator) view.getChildAt(0)).getCount());
    }

    @Test
    public void scrollNumberShowsOneDigitViewPerDigit() {
        AHRNScrollNumberView manager = new AHRNScrollNumberView();
        NumberScrollLayout view = manager.createView(context);
        manager.updateProperties(view, map("userCount", "1200", "fontSize", "14"));
        assertEquals(5, view.getChildCount()); // 1,200: four digits and a separator
        manager.receiveCommand(view, manager.getCommandsMap().get("updateUserCount"), JavaOnlyArray.of("35"));
        assertEquals(2, view.getChildCount());
    }

    @Test
    public void bulletinRollsItsItemsAndATapTellsJs() {
        AHRNWallBulletinManager manager = new AHRNWallBulletinManager();
        AHWallBulletinView view = manager.createView(context);
        view.setId(31);
        JavaOnlyArray items = JavaOnlyArray.of(map("title", "本周新上架30台", "scheme", "usedcar://scheme/filter", "type", 1));
        manager.updateProperties(view, map("bulletindata", map("itemArr", items)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView content = view.findViewById(com.calbedor.usedcar.R.id.uc_bulletin_content);
        assertEquals("本周新上架30台", content.getText().toString());

        view.findViewById(com.calbedor.usedcar.R.id.uc_bulletin_banner).performClick();
        ReactContext.JSCall call = appContext.getJSCalls().get(0);
        assertEquals(31, call.args[0]);
        assertEquals("onSelect", call.args[1]);
        assertEquals("usedcar://scheme/filter", ((JavaOnlyMap) call.args[2]).getString("scheme"));
        view.stopScrolling();
    }
}
