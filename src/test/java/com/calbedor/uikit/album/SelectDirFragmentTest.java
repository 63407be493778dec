package com.calbedor.uikit.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.Arrays;
import java.util.List;

import standin.StandIn;

/** The grid album picker: the phone's photos in a RecyclerView over the media cursor; checked ones come back on "finish". */
@RunWith(RobolectricTestRunner.class)
public class SelectDirFragmentTest {

    private final List<String> result = new ArrayList<>();

    /** The phone's media store: three photos in one folder, newest first. */
    private static class Photos extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                    "bucket_id", "bucket_display_name", MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE});
            c.addRow(new Object[]{3, "/sdcard/DCIM/c.jpg", 7, "DCIM", "image/jpeg", 30000});
            c.addRow(new Object[]{2, "/sdcard/DCIM/b.jpg", 7, "DCIM", "image/jpeg", 30000});
            c.addRow(new Object[]{1, "/sdcard/DCIM/a.jpg", 7, "DCIM", "image/jpeg", 30000});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void checkedPhotosAreReturnedInCheckOrderOnFinish() throws Exception {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Photos());
        SelectedPictureEntity entity = new SelectedPictureEntity();
        entity.mSelecteType = 1;
        entity.mMaxSelectNum = 9;
        Intent intent = new Intent().putExtra(SelectDirFragment.BUNDLE_PICTURE_ENTITY, entity);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class, intent).setup();
        SelectDirFragment fragment = new SelectDirFragment();
        fragment.setNotificationSelectedResult(new NotificationSelectedResult() {
            @Override
            public void onResult(ArrayList<String> paths, boolean isTake) {
                result.addAll(paths);
            }
        });
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        View root = fragment.getView();
        RecyclerView grid = root.findViewById(R.id.recyclerview);
        StandIn.await(() -> grid.getAdapter().getItemCount() >= 3);
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);

        // the oldest photo first, then the newest
        grid.getChildAt(2).findViewById(R.id.check_layout).performClick();
        grid.getChildAt(0).findViewById(R.id.check_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.select_image_layout_finish).performClick();

        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/c.jpg"), result);
    }
}
