/*
 * Forwards an activity's dialog and toast requests to one MessageHelper made in the constructor,
 * so they all share its single current dialog. dismissDialog and hideDialog make the same call.
 */
package com.calbedor.usedcar.photo.camera.helper;

import android.app.Activity;
import android.content.DialogInterface;

public class DialogHelper {
    static final String TAG = "a";

    /**
     * Owns the current dialog; every show and dismiss goes through it.
     */
    private MessageHelper messageHelper;
    private Activity activity;

    public DialogHelper(Activity activity) {
        this.activity = activity;
        messageHelper = new MessageHelper(this.activity);
    }

    public void dismissDialog() {
        messageHelper.dismissDialog();
    }


    /**
     * 显示提示信息弹出框
     */
    public void showAlertDialog(final String title,
                                final String message,
                                final String positiveBtnText,
                                final DialogInterface.OnClickListener okClickListener,
                                final String cancelBtnText,
                                final DialogInterface.OnClickListener cancelClickListener) {
        // MessageHelper's six-argument form passes cancelable false, so this dialog ignores
        // outside touches and the back key.
        messageHelper.showAlertDialog(title,
                message,
                positiveBtnText,
                okClickListener,
                cancelBtnText,
                cancelClickListener);

    }

    /**
     * outsideTouchable is passed on as MessageHelper's cancelable. It decides whether a touch
     * outside, or the back key, cancels the dialog.
     */
    public void showAlertDialog(final String title,
                                final String message,
                                final String positiveBtnText,
                                final DialogInterface.OnClickListener okClickListener,
                                final String cancelBtnText,
                                final DialogInterface.OnClickListener cancelClickListener,
                                final Boolean outsideTouchable) {
        messageHelper.showAlertDialog(title,
                message,
                positiveBtnText,
                okClickListener,
                cancelBtnText,
                cancelClickListener,
                outsideTouchable);
    }

    public void showToast(final String message, final int duration) {
        messageHelper.showToast(message, duration);
    }

    /**
     * Cancelable, with no listener and the progress bar shown.
     */
    public void showProgressDialog(String message) {
        messageHelper.showProgressDialog(message);
    }

    public void showProgressDialog(String message,
                                   final boolean cancellable,
                                   DialogInterface.OnCancelListener cancelListener) {
        // The fixed true becomes MessageHelper's indeterminate flag, which LoadingDialog uses to
        // show the progress bar.
        messageHelper.showProgressDialog(message, cancellable, cancelListener, true);
    }


    /**
     * Same call as dismissDialog.
     */
    public void hideDialog() {
        messageHelper.dismissDialog();
    }
}
