package com.calbedor.usedcar.photo.camera;

import android.content.DialogInterface;

/**
 * What the camera screen offers its helpers for talking to the user: alert dialogs, toasts and a
 * progress indicator. CameraActivity implements it through its DialogHelper.
 */
public interface CameraActionListener {
    void showDialog(String title, String msg, String yesBtnText, DialogInterface.OnClickListener yesListener,
                    String noBtnText, DialogInterface.OnClickListener noListener);

    void showCancelableDialog(String title, String msg, String yesBtnText, DialogInterface.OnClickListener yesListener,
                              String noBtnText, DialogInterface.OnClickListener noListener, Boolean isCancelable);

    void showToast(String message, int seconds);

    void showProgress(String msg);

    void showCancelableProgress(String msg, boolean cancelable, DialogInterface.OnCancelListener l);

    void dismissProgress();
}
