package com.calbedor.usedcar.activity.buycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.salecar.SaleCarActivity;
import com.calbedor.usedcar.bean.LocalImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.StandIn;

/**
 * The old sell form's album picker, opened from the form's "pick a photo" as the form opens it:
 * it lists the media store's albums, shows the tapped album's photos, and hands the ones the user
 * ticked back to the form (result 3, "model").
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** The device's image table: the photos of DCIM/Camera, as the media store lists them. */
    public static class MediaImages extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME});
            File[] files = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
            java.util.Arrays.sort(files);
            for (int i = 0; i < files.length; i++) {
                cursor.addRow(new Object[] {i + 1, files[i].getPath(), "Camera"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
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

    @Test(timeout = 60000)
    public void picksTwoPhotosOfAnAlbumAndHandsThemToTheSellForm() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(camera, name))) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Robolectric.setupContentProvider(MediaImages.class, "media");

        SaleCarActivity form = Robolectric.buildActivity(SaleCarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.add_img_fl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlayout_pic_photo).performClick();
        Intent sent = shadowOf(form).getNextStartedActivityForResult().intent;
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, sent).setup().get();

        ListView albums = picker.findViewById(R.id.photo_lv_p1);
        until(() -> albums.getAdapter() != null && albums.getChildCount() == 1);
        assertEquals("Camera", ((TextView) albums.getChildAt(0).findViewById(R.id.photo_tv_album_name)).getText().toString());
        assertEquals("(3)", ((TextView) albums.getChildAt(0).findViewById(R.id.photo_tv_album_count)).getText().toString());

        albums.performItemClick(albums.getChildAt(0), 0, 0);
        GridView grid = picker.findViewById(R.id.photo_gv_p2);
        until(() -> grid.getAdapter() != null && grid.getChildCount() == 3);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        picker.findViewById(R.id.photo_llayout_p2_bottom_done).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(3, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        ArrayList<LocalImage> model = (ArrayList<LocalImage>) result.getSerializableExtra("model");
        assertEquals(2, model.size());
        assertEquals(new File(camera, "a.jpg").getPath(), model.get(0).getOriginalUrl());
        assertEquals(new File(camera, "c.jpg").getPath(), model.get(1).getOriginalUrl());

        // the form takes them: 15 photos allowed, so it first asks whether to smear a plate
        shadowOf(form).receiveResult(sent, 3, result);
        assertEquals("是否需要涂抹?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Runs the main looper, its clock moving on (the grid is laid out 700 ms after the page turns), until done holds. */
    private static void until(BooleanSupplier done) {
        StandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }
}
