package com.calbedor.usedcar.photo.pick.utils;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Intent that opens a picker for images on the device. The picker's options (camera entry, the
 * most photos to choose, the photos already chosen, whether points are shown) travel as extras.
 */
public class PhotoPickerIntent extends Intent {
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_MAX_COUNT = "max_count";
    public static final String EXTRA_SELECTED_PHOTOS = "selected_photos";
    public static final String EXTRA_SHOW_POINT = "show_point";

    public PhotoPickerIntent(Context context) {
        super(Intent.ACTION_PICK);
        setType("image/*");
    }

    public void setShowCamera(boolean showCamera) {
        putExtra(EXTRA_SHOW_CAMERA, showCamera);
    }

    public void setMaxCount(int maxCount) {
        putExtra(EXTRA_MAX_COUNT, maxCount);
        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
    }

    public void setSelectedPhotos(ArrayList<String> photos) {
        putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, photos);
    }

    public void setShowPoint(boolean showPoint) {
        putExtra(EXTRA_SHOW_POINT, showPoint);
    }
}
