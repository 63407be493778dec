package com.calbedor.uikit.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.calbedor.uikit.floating.iface.OnFloatClickListener;
import com.calbedor.uikit.floating.view.FloatLayout;
import com.calbedor.usedcar.ucview.AHBadgeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The floating ball: it goes on screen as an overlay window, and a tap on it reaches the app. */
@RunWith(RobolectricTestRunner.class)
public class AHFloatBallControlTest {

    private int clicks;

    @After
    public void tearDown() {
        AHFloatBallControl.instance().release();
    }

    @Test
    public void ballIsShownAndTapReachesTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        // the image loader the ball's icon is shown through (the kit's Fresco half needs native code)
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        AHFloatBallControl.init(app, null);
        AHFloatBallControl control = AHFloatBallControl.instance();
        control.setFloatClickListener(new OnFloatClickListener() {
            @Override
            public void onFloatClick() {
                clicks++;
            }
        });

        View ball = control.getFloatView();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        assertTrue(windows.contains(ball));
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) ball.getLayoutParams()).type);

        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks);
    }

    /** Taking the ball off and putting it back leaves one ball and one transparent layer added. */
    @Test
    public void detachThenAttachKeepsOneSetOfWindows() {
        Application app = RuntimeEnvironment.getApplication();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        AHFloatBallControl.init(app, null);
        AHFloatBallControl.instance().detach();
        AHFloatBallControl.instance().attach();

        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        assertEquals(2, windows.size());
    }

    /** Releasing the control while the ball shows takes its windows off the screen. */
    @Test
    public void releaseRemovesTheShownWindows() {
        Application app = RuntimeEnvironment.getApplication();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        AHFloatBallControl.init(app, null);
        AHFloatBallControl.instance().release();

        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().isEmpty());
    }

    /** A badge shown as a dot and then given a label measures as a badge shown with that label. */
    @Test
    public void labelAfterDotIsNotKeptToTheDotSize() {
        Application app = RuntimeEnvironment.getApplication();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        AHFloatBallControl.init(app, null);
        FloatLayout ball = (FloatLayout) AHFloatBallControl.instance().getFloatView();
        AHBadgeView badge = ball.getBadgeView();
        badge.showTextBadge("");
        ball.setBadge("新消息 99+");
        shadowOf(Looper.getMainLooper()).idle();

        AHBadgeView fresh = new AHBadgeView(app);
        fresh.showTextBadge("新消息 99+");
        int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        badge.measure(any, any);
        fresh.measure(any, any);
        assertEquals(fresh.getMeasuredWidth(), badge.getMeasuredWidth());
        assertEquals(fresh.getMeasuredHeight(), badge.getMeasuredHeight());
    }
}
