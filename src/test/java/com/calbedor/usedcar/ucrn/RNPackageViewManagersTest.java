package com.calbedor.usedcar.ucrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.rnkitnative.utils.RnConstants;
import com.calbedor.rnkitnative.view.UCRNVideoView;
import com.calbedor.usedcar.ucrn.view.RNPtrFrameLayout;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.scroll.ReactHorizontalScrollContainerView;
import com.facebook.react.views.scroll.ReactHorizontalScrollView;
import com.facebook.react.views.scroll.ReactScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * View managers of the app's RN package, taken from the instance an RN page builds from its
 * packages: the props JS sets change the view, and the view's events reach JS.
 */
@RunWith(RobolectricTestRunner.class)
public class RNPackageViewManagersTest {
    private RNActivity page;
    private ReactApplicationContext js;
    private ThemedReactContext context;

    @Before
    public void openRnPage() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RNActivity.class)
                .putExtra(RnConstants.EXTRA_MODULE, "home").putExtra(RnConstants.EXTRA_COMPONENT, "home");
        page = Robolectric.buildActivity(RNActivity.class, intent).setup().get();
        idle();
        ReactRootView root = find(page.getWindow().getDecorView(), ReactRootView.class).get(0);
        js = (ReactApplicationContext) root.getReactInstanceManager().getCurrentReactContext();
        context = new ThemedReactContext(js, page);
    }

    @SuppressWarnings("unchecked")
    private <V extends View> ViewManager<V, ?> manager(String component) {
        ViewManager<V, ?> manager = js.getNativeModule(UIManagerModule.class).getViewManager(component);
        assertNotNull(component + " is registered", manager);
        return manager;
    }

    /** The component's view as JS lays it out on the page (in the page's scroll view if given). */
    private <V extends View> V view(String component, int tag, JavaOnlyMap props, ViewGroup... scroll) {
        ViewManager<V, ?> manager = manager(component);
        V view = manager.createView(context);
        view.setId(tag);
        ViewGroup.LayoutParams size = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150);
        if (scroll.length > 0) {
            scroll[0].addView(view, size);
            page.setContentView(scroll[0]);
        } else {
            page.setContentView(view, size);
        }
        idle();
        manager.updateProperties(view, props);
        idle();
        return view;
    }

    private ReactContext.JSCall lastCall(String name) {
        ReactContext.JSCall found = null;
        for (ReactContext.JSCall call : js.getJSCalls()) {
            if (name.equals(call.args[call.method.equals("emit") ? 0 : 1])) found = call;
        }
        assertNotNull(name + " reached JS", found);
        return found;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen runs on frame by frame (the pull's scroller posts itself until its time is up). */
    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private static <T> List<T> find(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return out;
    }

    private static JavaOnlyMap map(Object... keyValues) {
        JavaOnlyMap map = new JavaOnlyMap();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            if (value instanceof Boolean) map.putBoolean((String) keyValues[i], (Boolean) value);
            else if (value instanceof Number) map.putDouble((String) keyValues[i], ((Number) value).doubleValue());
            else if (value instanceof String) map.putString((String) keyValues[i], (String) value);
            else if (value instanceof JavaOnlyMap) map.putMap((String) keyValues[i], (JavaOnlyMap) value);
            else map.putArray((String) keyValues[i], (JavaOnlyArray) value);
        }
        return map;
    }

    @Test
    public void secondlyNavigationShowsTheTabsJsSetsAndTellsJsTheTappedOne() {
        ViewGroup bar = view("AHRNSecondlyNavigationView", 31,
                map("itemTextColor", "#333333", "selectedItemTextColor", "#ff0000", "divideEqually", true));
        ViewManager<ViewGroup, ?> manager = manager("AHRNSecondlyNavigationView");
        manager.receiveCommand(bar, manager.getCommandsMap().get("setItemText"), JavaOnlyArray.of(JavaOnlyArray.of("全部", "个人", "商家")));
        List<TextView> tabs = find(bar, TextView.class);
        assertEquals(3, tabs.size());
        assertEquals("个人", tabs.get(1).getText().toString());

        ((View) tabs.get(2).getParent()).performClick();
        idle();
        ReactContext.JSCall call = lastCall("onClick");
        assertEquals(31, call.args[0]);
        assertEquals(2, ((JavaOnlyMap) call.args[2]).getInt("index"));
        assertEquals(0xffff0000, tabs.get(2).getCurrentTextColor());
    }

    @Test
    public void secondlyNavigationPutsTheRightExtensionViewJsNamesBesideItsTabs() {
        ViewGroup bar = view("AHRNSecondlyNavigationView", 34,
                map("rightExtensionView", map("customViewName", "NavRight", "width", 60)));
        assertEquals(2, bar.getChildCount());
        assertTrue(bar.getChildAt(1) instanceof ReactRootView);
        int width = (int) (60 * page.getResources().getDisplayMetrics().density);
        assertEquals(width, bar.getChildAt(1).getLayoutParams().width);
        assertEquals(bar.getChildAt(0).getRight(), bar.getChildAt(1).getLeft());
    }

    @Test
    public void primaryNavigationShowsTheTabsJsSetsAndTellsJsTheSelectedOne() {
        ViewGroup bar = view("AHRNPrimaryNavigationView", 37, map("itemTextColor", "#333333", "selectedItemTextColor", "#ff0000"));
        ViewManager<ViewGroup, ?> manager = manager("AHRNPrimaryNavigationView");
        manager.receiveCommand(bar, manager.getCommandsMap().get("setItemTextWithSelectedItem"),
                JavaOnlyArray.of(JavaOnlyArray.of("推荐", "宝马", "奔驰"), 1));
        idle();
        List<TextView> tabs = find(bar, TextView.class);
        assertEquals("宝马", tabs.get(1).getText().toString());
        assertEquals(0xffff0000, tabs.get(1).getCurrentTextColor());
        assertEquals(1, ((JavaOnlyMap) lastCall("onClick").args[2]).getInt("index"));

        ((View) tabs.get(2).getParent()).performClick();
        idle();
        assertEquals(37, lastCall("onClick").args[0]);
        assertEquals(2, ((JavaOnlyMap) lastCall("onClick").args[2]).getInt("index"));

        int sent = js.getJSCalls().size(); // a tab that is not there selects nothing
        manager.receiveCommand(bar, manager.getCommandsMap().get("setSelectedItem"), JavaOnlyArray.of(9));
        assertEquals(sent, js.getJSCalls().size());
    }

    @Test
    public void navigationBarShowsTitleAndButtonsAndTellsJsOfATap() {
        JavaOnlyMap share = map("content", "分享", "type", "1", "color", "#ff0000");
        FrameLayout bar = view("AHRNNavigationBar", 32, map("styleParameters",
                map("title", "车源详情", "leftFirstType", 2, "rightList", JavaOnlyArray.of(share))));
        List<String> texts = new ArrayList<>();
        for (TextView text : find(bar, TextView.class)) texts.add(text.getText().toString());
        assertTrue(texts.toString(), texts.contains("车源详情") && texts.contains("分享"));

        LinearLayout left = bar.findViewById(com.calbedor.rnkitnative.R.id.ah_common_navigation_layout_left);
        left.getChildAt(0).performClick();
        assertEquals(0, ((JavaOnlyMap) lastCall("leftButtonOnPressEvent").args[1]).getInt("type"));
        assertEquals(32, lastCall("onLeftButtonClick").args[0]);
    }

    @Test
    public void videoViewPlaysTheFileJsNamesAndStopsOnCommand() {
        String url = "http://127.0.0.1/video/car.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        UCRNVideoView video = view("UCRNAVPalyerView", 33, map("loop", true, "url", url));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(video.isPlaying());
        assertTrue(video.getMediaPlayer().isLooping());
        assertEquals(View.GONE, video.getChildAt(2).getVisibility()); // the cover is lifted

        ViewManager<UCRNVideoView, ?> manager = manager("UCRNAVPalyerView");
        manager.receiveCommand(video, manager.getCommandsMap().get("playAndStop"), JavaOnlyArray.of(false));
        idle();
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, video.getChildAt(2).getVisibility());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void adContainerReportsItsAdToJsOnceShown() {
        ViewGroup ad = view("AHRNAdContainerView", 34, map("adParams", map("pvid", "ad-7709", "areaid", "7709")),
                new ReactScrollView(context));
        View picture = new View(context); // JS puts the ad's picture in
        picture.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
        ((ViewGroupManager<ViewGroup>) (ViewManager<?, ?>) manager("AHRNAdContainerView")).addView(ad, picture, 0);
        idle();
        for (int frame = 0; frame < 6; frame++) { // the screen draws
            ad.getViewTreeObserver().dispatchOnDraw();
            idle();
        }
        JavaOnlyMap event = (JavaOnlyMap) lastCall("registerAdvertEventListener").args[1];
        assertEquals("ad-7709", event.getString("pvid"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void horizontalScrollContentHoldsTheItemsJsPutsInIt() {
        ReactHorizontalScrollView scroll = view("UCAndroidHorizontalScrollView", 36, map());
        ViewGroupManager<ViewGroup> content = (ViewGroupManager<ViewGroup>) (ViewManager<?, ?>) manager("UCAndroidHorizontalScrollContentView");
        ViewGroup row = content.createView(context);
        assertTrue(row instanceof ReactHorizontalScrollContainerView);
        ((ViewGroupManager<ReactHorizontalScrollView>) (ViewManager<?, ?>) manager("UCAndroidHorizontalScrollView")).addView(scroll, row, 0);
        TextView item = new TextView(context); // JS puts an item in the row
        content.addView(row, item, 0);
        assertEquals(row, scroll.getChildAt(0));
        assertEquals(item, content.getChildAt(row, 0));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void pullDownRefreshTellsJsAndEndsWhenJsSaysSo() {
        RNPtrFrameLayout frame = view("RCTUCRNPullDownView", 35, map());
        ViewGroupManager<RNPtrFrameLayout> manager = (ViewGroupManager<RNPtrFrameLayout>) (ViewManager<?, ?>) manager("RCTUCRNPullDownView");
        manager.addView(frame, new ReactScrollView(context), 0); // JS puts the list in
        idle();

        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 300, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 300, 600, 0));
        frames(60); // the header settles
        assertTrue(frame.isRefreshing());
        assertEquals(35, lastCall("onRefreshBegin").args[0]);

        manager.receiveCommand(frame, manager.getCommandsMap().get("setRefreshComplete"), JavaOnlyArray.of());
        frames(120);
        assertFalse(frame.isRefreshing());

        // A finger first moving sideways more than twice 6 dp (12 px here) swipes, it does not pull.
        t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 10, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 314, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 + y, MotionEvent.ACTION_MOVE, 314, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 314, 600, 0));
        frames(60);
        assertEquals(1, js.getJSCalls().stream().filter(c -> "onRefreshBegin".equals(c.args[1])).count());
    }
}
