package com.melrilio.atcvideokit;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The player loads the given video; a tap on play toggles playing and back closes it. */
@RunWith(RobolectricTestRunner.class)
public class AHVideoPlayActivityTest {
    @Test
    public void playTapTogglesAndBackCloses() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AHVideoPlayActivity.class)
                .putExtra("playurl", "/sdcard/clip.mp4").putExtra("infoid", "42");
        AHVideoPlayActivity a = Robolectric.buildActivity(AHVideoPlayActivity.class, in).setup().get();
        VideoView v = a.findViewById(R.id.videoView);
        boolean before = v.isPlaying();
        a.onPlayClick();
        assertNotEquals(before, v.isPlaying());
        a.onPlayClick();
        assertTrue(before == v.isPlaying());
        a.onBack();
        assertTrue(a.isFinishing());
    }
}
