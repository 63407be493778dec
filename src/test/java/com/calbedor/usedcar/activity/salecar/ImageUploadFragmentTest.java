package com.calbedor.usedcar.activity.salecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.buycar.PhotoSelectActivity;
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
import java.util.ArrayList;

import standin.StandIn;

/**
 * The sale-car photos: a photo picked from the album (without smearing) is uploaded to the server,
 * and the car keeps the server's address of it in place of the local path. Each photo view's
 * pre-draw listener (PublishImageManager.ImgView) sets its margins again on every frame, which asks
 * for the next layout pass: the looper always has a frame to run, so the upload is awaited task by
 * task (StandIn.await) and the looper is not idled until it is empty (which never ends).
 * A picked photo can also be smeared first: "涂抹" opens SALE_CAR_DRAW in the old FragmentRootActivity
 * with the photos, which shows them and hands them back (result 5, "drawmodel") when closed.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageUploadFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test(timeout = 60000)
    public void aPickedPhotoIsUploadedAndItsServerAddressKept() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SaleCarActivity activity = Robolectric.buildActivity(SaleCarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ImageUploadFragment fragment = (ImageUploadFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.salecar_content);

        activity.findViewById(R.id.add_img_fl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlayout_pic_photo).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSelectActivity.class.getName(), sent.getComponent().getClassName());

        File photo = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalImage picked = new LocalImage();
        picked.setOriginalUrl(photo.getPath());
        ArrayList<LocalImage> model = new ArrayList<>();
        model.add(picked);
        shadowOf(activity).receiveResult(sent, 3, new Intent().putExtra("model", model));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitForUpload(fragment);
        assertEquals(1, fragment.mLocalImagelist.size());
        assertEquals(1, fragment.mLocalImagelist.get(0).getState());
        assertTrue(fragment.mLocalImagelist.get(0).getImgPath(),
                fragment.mLocalImagelist.get(0).getImgPath().startsWith("http://img.carlogo.example/standin/upload/"));
    }

    @Test(timeout = 60000)
    public void aPickedPhotoOpensTheSmearPageAndComesBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SaleCarActivity activity = Robolectric.buildActivity(SaleCarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.add_img_fl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlayout_pic_photo).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = new File(activity.getCacheDir(), "smear.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalImage picked = new LocalImage();
        picked.setOriginalUrl(photo.getPath());
        ArrayList<LocalImage> model = new ArrayList<>();
        model.add(picked);
        shadowOf(activity).receiveResult(sent, 3, new Intent().putExtra("model", model));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent draw = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FragmentRootActivity.LoadFragment.SALE_CAR_DRAW, draw.getSerializableExtra("fragment"));
        FragmentRootActivity page = Robolectric.buildActivity(FragmentRootActivity.class, draw).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("编辑照片(1/1)", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        page.findViewById(R.id.txt_close).performClick();
        assertTrue(page.isFinishing());
        assertEquals(5, shadowOf(page).getResultCode());
        ArrayList<LocalImage> back = (ArrayList<LocalImage>) shadowOf(page).getResultIntent().getSerializableExtra("drawmodel");
        assertEquals(picked.getOriginalUrl(), back.get(0).getOriginalUrl());
    }

    private static void waitForUpload(ImageUploadFragment fragment) {
        StandIn.await(() -> !fragment.mLocalImagelist.isEmpty() && fragment.mLocalImagelist.get(0).getState() == 1);
    }
}
