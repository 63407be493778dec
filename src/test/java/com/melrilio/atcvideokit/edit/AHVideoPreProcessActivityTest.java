package com.melrilio.atcvideokit.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.melrilio.atcvideokit.ATCVideoCutActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandIn;

/** A chosen video longer than allowed is preprocessed and then goes on to the cut screen. */
@RunWith(RobolectricTestRunner.class)
public class AHVideoPreProcessActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void preprocessesThenOpensCut() throws Exception {
        File video = tmp.newFile("in.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(
                org.robolectric.shadows.util.DataSource.toDataSource(video.getAbsolutePath()),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AHVideoPreProcessActivity.class)
                .putExtra("type", 4)
                .putExtra("key_video_editor_path", video.getAbsolutePath())
                .putExtra("key_video_if_need_cut", true);
        AHVideoPreProcessActivity a = Robolectric.buildActivity(AHVideoPreProcessActivity.class, in).create().start().resume().get();
        // the fake clock moves on with each look, for the preprocessing's timed steps
        StandIn.await(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            return Shadows.shadowOf(a).peekNextStartedActivity() != null;
        });
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ATCVideoCutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), next.getStringExtra("key_video_editor_path"));
    }
}
