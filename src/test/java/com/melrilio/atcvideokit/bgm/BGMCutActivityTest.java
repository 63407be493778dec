package com.melrilio.atcvideokit.bgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melrilio.atcvideokit.R;
import com.melrilio.atcvideokit.bgm.play.MusicPlayManager;
import com.melrilio.atcvideokit.bgm.view.MusicSlidingView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Pick a piece of music and cut a 15 s window out of it. */
@RunWith(RobolectricTestRunner.class)
public class BGMCutActivityTest {
    private static final String PATH = "/sdcard/music/song.mp3";

    @After
    public void tearDown() {
        MusicPlayManager.getInstance().resetPlayMusic();
    }

    private ActivityController<BGMCutActivity> start(Intent intent) {
        return Robolectric.buildActivity(BGMCutActivity.class, intent).setup();
    }

    @Test
    public void cutsFifteenSecondsFromTheChosenStart() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Music music = new Music();
        music.setMusicname("Song");
        music.setMusicurl("http://music.example/song.mp3");
        music.setSmallimg("small.png");
        Intent intent = new Intent().putExtra(BGMConstant.BGM_MUSIC_CUT_PATCH, PATH).putExtra(BGMConstant.BGM_MUSIC_CUT, music);
        BGMCutActivity activity = start(intent).get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Song", ((TextView) activity.findViewById(R.id.tv_music_name)).getText().toString());
        assertEquals("01:00", ((TextView) activity.findViewById(R.id.music_total_time)).getText().toString());

        MusicSlidingView slider = activity.findViewById(R.id.music_slidingbar);
        SeekBar.OnSeekBarChangeListener l = shadowOf(slider).getOnSeekBarChangeListener();
        slider.setProgress(50);
        l.onStopTrackingTouch(slider);
        activity.findViewById(R.id.iv_bgm_cut_ok).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(PATH, result.getStringExtra(BGMConstant.BGM_RESULT_URL_KEY));
        assertEquals(22500, result.getIntExtra(BGMConstant.BGM_RESULT_STARTTIME_KEY, -1));
        assertEquals(37500, result.getIntExtra(BGMConstant.BGM_RESULT_ENDTIME_KEY, -1));
        assertEquals("small.png", result.getStringExtra(BGMConstant.BGM_RESULT_THUMBNAIL_KEY));
    }

    @Test
    public void aTrackShorterThanTheWindowStartsAtZero() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new ShadowMediaPlayer.MediaInfo(10000, 0));
        Music music = new Music();
        music.setMusicname("Short");
        Intent intent = new Intent().putExtra(BGMConstant.BGM_MUSIC_CUT_PATCH, PATH).putExtra(BGMConstant.BGM_MUSIC_CUT, music);
        BGMCutActivity activity = start(intent).get();
        shadowOf(Looper.getMainLooper()).idle();

        MusicSlidingView slider = activity.findViewById(R.id.music_slidingbar);
        slider.setProgress(50);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        activity.findViewById(R.id.iv_bgm_cut_ok).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(0, result.getIntExtra(BGMConstant.BGM_RESULT_STARTTIME_KEY, -1));
        assertEquals(10000, result.getIntExtra(BGMConstant.BGM_RESULT_ENDTIME_KEY, -1));
    }

    @Test
    public void withoutALocalFileTheScreenCloses() {
        BGMCutActivity activity = Robolectric.buildActivity(BGMCutActivity.class, new Intent()).create().get();
        assertTrue(activity.isFinishing());
    }
}
