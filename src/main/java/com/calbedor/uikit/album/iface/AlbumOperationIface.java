package com.calbedor.uikit.album.iface;

import android.app.Activity;

import com.calbedor.uikit.album.bean.SelectedPictureEntity;

import java.util.ArrayList;

/** What the album picker asks of its host: permissions, camera, preview, toasts, the result. */
public interface AlbumOperationIface {

    /** Opens the full-size preview at the position; the host answers with requestCode. */
    void onBigPicLook(Activity activity, int position, SelectedPictureEntity entity, int requestCode);

    void requestCameraPermissions();

    void requestAlbumPermissions();

    /** The chosen pictures' paths. */
    void onSelectedResult(ArrayList<String> paths);

    /** Takes a photo at up to width x height; the flags and strings are passed on to the camera screen. */
    void openCamera(Activity activity, int width, int height, boolean flag1, boolean flag2,
                    String extra1, String extra2, String extra3);

    void customToastTip(Activity activity, int duration, String message);

    /** Back from the preview to the picker, or on to the result when finishing there. */
    void goSelectDirectory(Activity activity, boolean isFromFinish, SelectedPictureEntity entity);
}
