package com.melrilio.atcvideokit.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;

import com.melrilio.atcvideokit.view.RecordProgressView;
import com.tencent.ugc.TXRecordCommon;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Record parts, delete the last one, and finish: as the record page drives recorder and bar. */
@RunWith(RobolectricTestRunner.class)
public class RecordPartsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<Integer> events = new ArrayList<>();
    private final ATCRecordCommon.AHRecordResult[] done = new ATCRecordCommon.AHRecordResult[1];
    private AHUGCRecord record;

    @After
    public void tearDown() {
        record.getPartsManager().deleteAllParts();
        record.setAHVideoRecordListener(null);
    }

    @Test
    public void recordsPartsDeletesTheLastAndJoinsTheRest() {
        final RecordProgressView bar = new RecordProgressView(RuntimeEnvironment.getApplication());
        bar.setMaxDuration(15000);
        record = AHUGCRecord.getInstance(RuntimeEnvironment.getApplication());
        record.setAHVideoRecordListener(new ATCRecordCommon.AHVideoRecordListener() {
            @Override
            public void onRecordEvent(int event, Bundle bundle) {
                events.add(event);
                if (event == ATCRecordCommon.EVT_PART_FINISHED) {
                    bar.clipComplete();
                }
            }

            @Override
            public void onRecordProgress(long milliSecond) {
                bar.setProgress((int) milliSecond);
            }

            @Override
            public void onRecordComplete(ATCRecordCommon.AHRecordResult result) {
                done[0] = result;
            }
        });
        TXRecordCommon.TXUGCSimpleConfig config = new TXRecordCommon.TXUGCSimpleConfig();
        config.maxDuration = 15000;
        record.startCameraSimplePreview(config, null);
        String video = new File(tmp.getRoot(), "car_video_1.mp4").getPath();
        String cover = new File(tmp.getRoot(), "car_video_1.jpg").getPath();

        record.startRecord(video, cover);
        SystemClock.sleep(2000);
        record.pauseRecord();
        record.resumeRecord();
        SystemClock.sleep(1000);
        record.pauseRecord();

        assertEquals(2, record.getAHPartsManager().getPartsPathList().size());
        assertEquals(3000, record.getAHPartsManager().getDuration());
        assertEquals(2, bar.getClipCount());
        assertFalse(bar.isLastPart());

        bar.selectLast();
        bar.deleteLast();
        record.getPartsManager().deleteLastPart();
        assertTrue(bar.isLastPart());
        assertEquals(2000, bar.getRecordedDuration());
        assertEquals(2000, record.getAHPartsManager().getDuration());

        record.stopRecord();
        assertEquals(2, events.size());
        assertEquals(0, done[0].retCode);
        assertEquals(video, done[0].videoPath);
        assertTrue(new File(video).isFile());
        assertTrue(new File(cover).isFile());
    }

    @Test
    public void stoppingWithoutPartsFails() {
        record = AHUGCRecord.getInstance(RuntimeEnvironment.getApplication());
        record.setAHVideoRecordListener(new ATCRecordCommon.AHVideoRecordListener() {
            @Override
            public void onRecordEvent(int event, Bundle bundle) {
            }

            @Override
            public void onRecordProgress(long milliSecond) {
            }

            @Override
            public void onRecordComplete(ATCRecordCommon.AHRecordResult result) {
                done[0] = result;
            }
        });
        record.stopRecord();
        assertTrue(done[0].retCode < 0);
    }
}
