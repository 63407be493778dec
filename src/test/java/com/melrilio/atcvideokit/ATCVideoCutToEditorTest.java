package com.melrilio.atcvideokit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.melrilio.atcvideokit.bgm.BGMChooseActivity;
import com.melrilio.atcvideokit.bgm.BGMConstant;
import com.melrilio.atcvideokit.bgm.Music;
import com.melrilio.atcvideokit.edit.AHVideoEditorActivity;
import com.melrilio.atcvideokit.edit.AHVideoEditorWrapper;
import com.melrilio.atcvideokit.edit.AHVideoPreProcessActivity;
import com.melrilio.atcvideokit.edit.RangeSliderViewContainer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import standin.StandIn;

/** Choose a clip, cut it, add a filter and music in the editor, generate: the video goes back up the chain. */
@RunWith(RobolectricTestRunner.class)
public class ATCVideoCutToEditorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        AHVideoEditorWrapper.getInstance().clear();
    }

    /** Runs the main looper, moving the clock on (output names carry the time), until done or about 10 s. */
    private static void until(BooleanSupplier done) {
        if (!done.getAsBoolean()) {
            StandIn.await(() -> {
                LockSupport.parkNanos(20_000_000L); // the worker threads run in real time: the clock keeps near their pace
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return done.getAsBoolean();
            });
        }
    }

    private static void duration(String path, long ms) {
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
    }

    @Test
    public void beautyShowsItsSliderInTheEditor() throws Exception {
        File video = tmp.newFile("short.mp4");
        Files.write(video.toPath(), new byte[]{1, 2});
        duration(video.getAbsolutePath(), 8000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // A clip within the limit goes from preprocessing straight to the editor.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AHVideoPreProcessActivity.class)
                .putExtra("key_video_editor_path", video.getAbsolutePath());
        AHVideoPreProcessActivity pre = Robolectric.buildActivity(AHVideoPreProcessActivity.class, in).create().start().resume().get();
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(pre).getNextStartedActivity()) != null);
        AHVideoEditorActivity editor = Robolectric.buildActivity(AHVideoEditorActivity.class, started[0]).setup().get();

        editor.findViewById(R.id.editor_bottom_bar_beauty).performClick();
        SeekBar level = editor.findViewById(R.id.editor_beauty_seek_bar);
        assertTrue(level.isShown());
        assertEquals(5, level.getProgress());
    }

    private static void touch(View v, int action, float x) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 0, 0));
    }

    /** Drags the slider's end handle over half its 288 px track. */
    private static void dragEndToHalf(RangeSliderViewContainer slider) {
        touch(slider.getEndView(), MotionEvent.ACTION_DOWN, 300);
        touch(slider.getEndView(), MotionEvent.ACTION_MOVE, 156);
        touch(slider.getEndView(), MotionEvent.ACTION_UP, 156);
    }

    /** Opens the preprocess screen on a new clip of the given length and returns the intent it starts. */
    private Intent fromPreprocess(String name, long ms, boolean needCut) throws Exception {
        File video = tmp.newFile(name);
        Files.write(video.toPath(), new byte[]{1, 2});
        duration(video.getAbsolutePath(), ms);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AHVideoPreProcessActivity.class)
                .putExtra("key_video_editor_path", video.getAbsolutePath())
                .putExtra("key_video_if_need_cut", needCut);
        AHVideoPreProcessActivity pre = Robolectric.buildActivity(AHVideoPreProcessActivity.class, in).create().start().resume().get();
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(pre).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void aCoverSeekAfterACutIsScaledIntoTheCut() throws Exception {
        // A clip within the limit goes from preprocessing straight to the editor.
        Intent toEditor = fromPreprocess("cover.mp4", 8000, false);
        AHVideoEditorActivity editor = Robolectric.buildActivity(AHVideoEditorActivity.class, toEditor).setup().get();

        // Cut: the end handle is dragged over half the 288 px track, 8000 ms become 0..4000.
        editor.findViewById(R.id.editor_bottom_cut).performClick();
        RangeSliderViewContainer slider = editor.findViewById(R.id.range_slider);
        dragEndToHalf(slider);
        editor.findViewById(R.id.editor_top_bar_ok).performClick();
        assertEquals(4000, slider.getDuration());

        // Cover: a tap puts the indicator (36 px) at 189 of the gallery's 252 px of travel, a seek to
        // 6000 of 8000 (three quarters), and shows the frame at 3000 of the cut.
        Bitmap frame = Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888);
        DataSource source = DataSource.toDataSource(toEditor.getStringExtra("key_video_editor_path"));
        ShadowMediaMetadataRetriever.addFrame(source, 3_000_000L, frame);
        ShadowMediaMetadataRetriever.addFrame(source, 4_000_000L, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        editor.findViewById(R.id.editor_btn_poster).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        touch(editor.findViewById(R.id.poster_list), MotionEvent.ACTION_DOWN, 16 + 189 + 36);
        ImageView preview = editor.findViewById(R.id.poster_image_preview);
        until(() -> preview.getDrawable() instanceof BitmapDrawable);
        assertTrue(frame.sameAs(((BitmapDrawable) preview.getDrawable()).getBitmap()));
    }

    @Test
    public void aSpeedChangeKeepsTheDraggedEnd() throws Exception {
        ATCVideoCutActivity cut = Robolectric.buildActivity(ATCVideoCutActivity.class,
                fromPreprocess("speed.mp4", 12000, true)).setup().get();

        // The end handle is dragged over half the 288 px track: 0..6000 of 12000, half the clip.
        RangeSliderViewContainer slider = cut.findViewById(R.id.range_slider);
        dragEndToHalf(slider);
        // At double speed the clip lasts 6000 ms and the selection stays its first half.
        cut.findViewById(R.id.speed_fast).performClick();
        assertEquals(3000, slider.getDuration());
    }

    @Test
    public void cutFilterMusicGenerateHandsTheVideoBack() throws Exception {
        byte[] clip = {7, 1, 2, 3, 4, 5};
        File video = tmp.newFile("in.mp4");
        Files.write(video.toPath(), clip);
        duration(video.getAbsolutePath(), 20000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);

        // The preprocess screen opens the cut screen with its own intent.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AHVideoPreProcessActivity.class)
                .putExtra("type", 4)
                .putExtra("key_video_editor_path", video.getAbsolutePath())
                .putExtra("key_video_if_need_cut", true);
        AHVideoPreProcessActivity pre = Robolectric.buildActivity(AHVideoPreProcessActivity.class, in).create().start().resume().get();
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(pre).getNextStartedActivity()) != null);

        ATCVideoCutActivity cut = Robolectric.buildActivity(ATCVideoCutActivity.class, started[0]).setup().get();
        cut.findViewById(R.id.editor_top_bar_next).performClick();
        until(() -> (started[0] = shadowOf(cut).getNextStartedActivity()) != null);
        Intent toEditor = started[0];
        assertEquals(AHVideoEditorActivity.class.getName(), toEditor.getComponent().getClassName());
        String cutPath = toEditor.getStringExtra("key_video_editor_path");
        assertArrayEquals(clip, Files.readAllBytes(new File(cutPath).toPath()));
        duration(cutPath, 15000);

        AHVideoEditorActivity editor = Robolectric.buildActivity(AHVideoEditorActivity.class, toEditor).setup().get();
        // Filter: open the panel, tap the third filter, confirm (the preview output is made again).
        editor.findViewById(R.id.editor_btn_filter).performClick();
        RecyclerView filters = editor.findViewById(R.id.editor_filter_list);
        filters.measure(0, 0);
        filters.layout(0, 0, 1000, 200);
        filters.findViewHolderForAdapterPosition(2).itemView.performClick();
        editor.findViewById(R.id.editor_top_bar_ok).performClick();
        until(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Music: the chooser is opened and hands back what its cut screen chose.
        editor.findViewById(R.id.bgm_normal_contianer).performClick();
        Intent toBgm = shadowOf(editor).getNextStartedActivity();
        assertEquals(BGMChooseActivity.class.getName(), toBgm.getComponent().getClassName());
        Music music = new Music();
        music.setMusicname("Song");
        File song = tmp.newFile("song.mp3");
        Intent bgm = new Intent().putExtra(BGMConstant.BGM_MUSIC_CUT, music)
                .putExtra(BGMConstant.BGM_RESULT_URL_KEY, song.getAbsolutePath())
                .putExtra(BGMConstant.BGM_RESULT_STARTTIME_KEY, 0)
                .putExtra(BGMConstant.BGM_RESULT_ENDTIME_KEY, 15000);
        shadowOf(editor).receiveResult(toBgm, Activity.RESULT_OK, bgm);
        editor.findViewById(R.id.editor_bottom_volume).performClick();
        editor.findViewById(R.id.editor_top_bar_ok).performClick();

        editor.findViewById(R.id.editor_top_bar_next).performClick();
        until(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertArrayEquals(clip, Files.readAllBytes(new File(result.getStringExtra("videopath")).toPath()));
        assertEquals("2", result.getStringExtra("filter"));
        assertEquals("Song", result.getStringExtra("music"));

        // The cut screen passes the editor's result on and closes.
        shadowOf(cut).receiveResult(toEditor, Activity.RESULT_OK, result);
        assertTrue(cut.isFinishing());
        assertEquals(result.getStringExtra("videopath"), shadowOf(cut).getResultIntent().getStringExtra("videopath"));
    }

    @Test
    public void aCutScreenClosedAfterTheEditorLeavesThePreviewListeners() throws Exception {
        ActivityController<ATCVideoCutActivity> controller = Robolectric.buildActivity(ATCVideoCutActivity.class,
                fromPreprocess("closed.mp4", 12000, true)).setup();
        ATCVideoCutActivity cut = controller.get();
        cut.findViewById(R.id.editor_top_bar_next).performClick();
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(cut).getNextStartedActivity()) != null);

        // The user backs out of the editor: the cut screen closes and is destroyed.
        shadowOf(cut).receiveResult(started[0], Activity.RESULT_CANCELED, null);
        assertTrue(cut.isFinishing());
        controller.pause().stop().destroy();

        Field listeners = AHVideoEditorWrapper.class.getDeclaredField("mPreviewListeners");
        listeners.setAccessible(true);
        assertFalse(((java.util.List<?>) listeners.get(AHVideoEditorWrapper.getInstance())).contains(cut));
    }
}
