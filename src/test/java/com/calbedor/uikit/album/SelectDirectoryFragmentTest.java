package com.calbedor.uikit.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.database.MatrixCursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.uikit.R;
import com.calbedor.uikit.album.bean.SelectedPictureEntity;
import com.calbedor.uikit.album.iface.NotificationSelectedResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/** The album picker: the phone's photos in a grid; checked photos are handed back on "finish". */
@RunWith(RobolectricTestRunner.class)
public class SelectDirectoryFragmentTest {

    private final List<String> result = new ArrayList<>();

    /** The phone's media store, answering every query with the given photos. */
    private static class Photos extends ContentProvider {
        private final Cursor photos;

        Photos(Cursor photos) {
            this.photos = photos;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return photos; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void checkedPhotosAreReturnedOnFinish() throws Exception {
        MatrixCursor photos = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE});
        photos.addRow(new Object[]{3, "/sdcard/DCIM/c.jpg", 30000});
        photos.addRow(new Object[]{2, "/sdcard/DCIM/b.jpg", 30000});
        photos.addRow(new Object[]{1, "/sdcard/DCIM/a.jpg", 30000});
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Photos(photos));

        SelectedPictureEntity entity = new SelectedPictureEntity();
        entity.mSelecteType = 1;
        entity.mMaxSelectNum = 9;
        Intent intent = new Intent().putExtra(SelectDirectoryFragment.BUNDLE_PICTURE_ENTITY, entity);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class, intent).setup();
        SelectDirectoryFragment fragment = new SelectDirectoryFragment();
        fragment.setNotificationSelectedResult(new NotificationSelectedResult() {
            @Override
            public void onResult(ArrayList<String> paths, boolean isTake) {
                result.addAll(paths);
            }
        });
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        View root = fragment.getView();
        StandIn.await(() -> {
            GridView shown = root.findViewById(R.id.gridview);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getCount() >= 3;
        });
        GridView grid = root.findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);

        // check the newest and the oldest photo, then finish
        grid.getChildAt(0).findViewById(R.id.radio_select_layout).performClick();
        grid.getChildAt(2).findViewById(R.id.radio_select_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.select_image_layout_finish).performClick();

        assertEquals(2, result.size());
        assertTrue(result.contains("/sdcard/DCIM/c.jpg"));
        assertTrue(result.contains("/sdcard/DCIM/a.jpg"));
    }

    @Test
    public void openedWithoutPictureEntityFinishesTheActivity() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class, new Intent()).setup();
        SelectDirectoryFragment fragment = new SelectDirectoryFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        assertTrue(controller.get().isFinishing());
    }
}
