package com.calbedor.usedcar.widget.slidinguppanel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The car list's quick-pick panel: collapsed it shows its panel height at the bottom, anchored and
 * expanded it covers the layout, hidden it is off screen, and listeners hear each change.
 */
@RunWith(RobolectricTestRunner.class)
public class SlidingUpPanelLayoutTest {

    @Test
    public void statesPlaceThePanelAndAreReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlidingUpPanelLayout layout = new SlidingUpPanelLayout(activity);
        View content = new View(activity);
        View panel = new View(activity);
        layout.addView(content);
        layout.addView(panel);
        layout.setPanelHeight(200);
        final List<String> changes = new ArrayList<>();
        layout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View p, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View p, SlidingUpPanelLayout.PanelState previous,
                    SlidingUpPanelLayout.PanelState now) {
                changes.add(previous + ">" + now);
            }
        });

        lay(layout);
        assertEquals(800, panel.getTop());
        assertEquals(800, content.getHeight());

        layout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        lay(layout);
        assertEquals(0, panel.getTop());

        layout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        lay(layout);
        assertEquals(1000, panel.getTop());

        layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        lay(layout);
        assertEquals(800, panel.getTop());
        assertEquals(List.of("COLLAPSED>ANCHORED", "ANCHORED>HIDDEN", "HIDDEN>COLLAPSED"), changes);
    }

    private static void lay(SlidingUpPanelLayout layout) {
        layout.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 500, 1000);
    }
}
