package com.calbedor.usedcar.ucrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ucrn.manager.refresh.UCRNRefreshHeaderManager;
import com.calbedor.usedcar.ucrn.manager.refresh.UCRNRefreshHeaderView;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.scroll.ReactScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The refresh header of RN lists: it shows the titles JS sets, and a refresh JS starts tells JS. */
@RunWith(RobolectricTestRunner.class)
public class UCRNRefreshViewsTest {
    private ReactApplicationContext app;
    private Activity activity;
    private ThemedReactContext context;

    @Before
    public void setUp() {
        app = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context = new ThemedReactContext(app, activity);
    }

    @Test
    public void headerShowsTheTitlesJsSetsAndARefreshTellsJs() {
        UCRNRefreshHeaderManager manager = new UCRNRefreshHeaderManager(null);
        UCRNRefreshHeaderView view = manager.createView(context);
        view.setId(52);
        JavaOnlyMap titles = new JavaOnlyMap();
        titles.putString("refreshingTitle", "正在更新车源");
        JavaOnlyMap props = new JavaOnlyMap();
        props.putMap("layoutOption", titles);
        manager.updateProperties(view, props);
        manager.addView(view, new ReactScrollView(context), 0);
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        shadowOf(Looper.getMainLooper()).idle();

        manager.receiveCommand(view, 0, JavaOnlyArray.of()); // JS starts the refresh
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("正在更新车源", ((TextView) view.findViewById(R.id.header_refresh_title)).getText().toString());
        assertTrue(app.getJSCalls().stream().anyMatch(c -> "onHeaderViewRefresh".equals(c.args[1]) && Integer.valueOf(52).equals(c.args[0])));
    }
}
