package com.calbedor.usedcar.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.ImageInfo;
import com.calbedor.usedcar.bean.LocalImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The old photo picker: the album list shows each album's name and count; in an album's grid a tap
 * selects or unselects a photo, up to the remaining allowance, and the selection is what Done
 * hands back.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoGridViewAdapterTest {

    @Test
    public void pickingPhotosStopsAtTheAllowance() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<LocalImage> photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            LocalImage photo = new LocalImage();
            photo.setOriginalUrl("/sdcard/DCIM/" + i + ".jpg");
            photos.add(photo);
        }
        ImageInfo album = new ImageInfo();
        album.displayName = "Camera";
        album.picturecount = "3";
        album.photos = photos;
        List<ImageInfo> albums = new ArrayList<>();
        albums.add(album);
        View albumRow = new PhotoListAdapter(activity, albums).getView(0, null, new FrameLayout(activity));
        assertEquals("Camera", ((TextView) albumRow.findViewById(R.id.photo_tv_album_name)).getText().toString());
        assertEquals("(3)", ((TextView) albumRow.findViewById(R.id.photo_tv_album_count)).getText().toString());

        PhotoGridViewAdapter grid = new PhotoGridViewAdapter(activity, album.getPhotos(), 2,
                PhotoGridViewAdapter.PhotoStyle.DEFAULT);
        grid.changeState(2);
        grid.changeState(0);
        grid.changeState(1);
        assertEquals("最多只能选择2张照片", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.toast_tv_content)).getText().toString());
        assertEquals(List.of(photos.get(0), photos.get(2)), grid.getCurrentPhotos());
        View cell = grid.getView(1, null, new FrameLayout(activity));
        assertEquals(View.GONE, cell.findViewById(R.id.photo_iv_grid_check).getVisibility());

        grid.changeState(0);
        grid.changeState(1);
        assertEquals(List.of(photos.get(1), photos.get(2)), grid.getCurrentPhotos());
        assertEquals(View.VISIBLE, grid.getView(1, null, new FrameLayout(activity))
                .findViewById(R.id.photo_iv_grid_check).getVisibility());
    }
}
