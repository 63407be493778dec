package com.melrilio.atcvideokit.bgm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pick a piece of the device's music: the list shows it, a tap opens the cut screen on it. */
@RunWith(RobolectricTestRunner.class)
public class BGMListFragmentTest {

    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{7L, "Song", "Singer", "/sdcard/music/song.mp3", 60000L});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void tappingATrackOpensTheCutScreenOnIt() {
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putLong("type_id", 0);
        BGMListFragment fragment = BGMListFragment.newInstance(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) fragment.getView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Song  Singer  01:00", ((TextView) row.itemView).getText().toString());

        row.itemView.performClick();
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(BGMCutActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/sdcard/music/song.mp3", started.getStringExtra(BGMConstant.BGM_MUSIC_CUT_PATCH));
        assertEquals("Song", ((Music) started.getSerializableExtra(BGMConstant.BGM_MUSIC_CUT)).getMusicname());
    }
}
