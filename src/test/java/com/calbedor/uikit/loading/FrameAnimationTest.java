package com.calbedor.uikit.loading;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A frame animation paused and started again plays its frames once, at its own pace. */
@RunWith(RobolectricTestRunner.class)
public class FrameAnimationTest {

    @Test
    public void startRightAfterPausePlaysOneChain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView imageView = new ImageView(activity);
        activity.setContentView(imageView);
        FrameAnimation animation = new FrameAnimation(imageView,
                new int[]{android.R.drawable.star_off, android.R.drawable.star_on, android.R.drawable.star_off}, 100, false);
        final int[] ends = new int[1];
        animation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                ends[0]++;
            }

            @Override
            public void onAnimationRepeat() {
            }
        });

        animation.start();
        animation.pauseAnimation();
        animation.start();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(0, ends[0]); // three frames at 100 ms: the last one shows at 300 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, ends[0]);
    }
}
