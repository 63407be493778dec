/*
 * Shows alerts, a custom centered toast and loading dialogs for one activity, doing all view work
 * on its UI thread through runOnUiThread. Alerts and loading dialogs share the single dialog
 * field, so each show first calls dismissDialog to close whichever one is up. runOnUiThread runs
 * the task at once when called on the UI thread and otherwise queues it there in order, so the
 * dismissal always runs before the new dialog is built.
 */
package com.calbedor.usedcar.camera.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.usedcar.R;

/**
 * 弹窗、Toast与加载框
 */
public class MessageHelper {

    private Activity activity;
    private AlertDialog dialog;
    private Toast toast;

    public MessageHelper(Activity activity) {
        this.activity = activity;
    }

    public void showAlert(final String title, final String message, final String buttonTextSure,
                          final DialogInterface.OnClickListener listenerSure, final String buttonTextCancel,
                          final DialogInterface.OnClickListener listenerCancel) {
        showAlertCancelable(title, message, buttonTextSure, listenerSure, buttonTextCancel, listenerCancel, false);
    }

    public void showAlertCancelable(final String title, final String message, final String buttonTextSure,
                                    final DialogInterface.OnClickListener listenerSure, final String buttonTextCancel,
                                    final DialogInterface.OnClickListener listenerCancel, final Boolean isCancelable) {
        dismissDialog();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // The dialog is skipped while the activity is finishing, so nothing is attached to
                // a window that is going away; the field then keeps its previous value.
                if (activity != null && !activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    // A null title, message or button text leaves that part out of the alert.
                    if (title != null) {
                        builder.setTitle(title);
                    }
                    if (message != null) {
                        builder.setMessage(message);
                    }
                    if (buttonTextSure != null) {
                        builder.setPositiveButton(buttonTextSure, listenerSure);
                    }
                    if (buttonTextCancel != null) {
                        builder.setNegativeButton(buttonTextCancel, listenerCancel);
                    }
                    // builder.show() both creates and displays the dialog, and its result replaces
                    // the shared field so dismissDialog can close it later.
                    dialog = builder.show();
                    // Back-key cancel is off for alerts unless isCancelable is true, since allowing
                    // outside taps turns canceling on; otherwise the dialog closes only through its
                    // buttons.
                    dialog.setCancelable(false);
                    // isCancelable is a Boolean and is unboxed here, so passing null throws a
                    // NullPointerException. It controls taps outside the dialog.
                    dialog.setCanceledOnTouchOutside(isCancelable);
                }
            }
        });
    }

    /**
     * time goes to Toast.setDuration, so it takes LENGTH_SHORT or LENGTH_LONG; each call builds a
     * new toast from the custom layout and overwrites the toast field without cancelling the
     * previous one.
     */
    public void showToast(final String message, final int time) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast = new Toast(activity);
                LayoutInflater inflate = LayoutInflater.from(activity);
                View v = inflate.inflate(R.layout.camera_idcard_view_toast, null);
                TextView title = (TextView) v.findViewById(android.R.id.message);
                title.setText(message);
                toast.setView(v);
                toast.setDuration(time);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public void showProgressDialog(final boolean canCancel, final String message) {
        // The progress bar is visible and there is no cancel listener.
        showProgressDialogWithListener(message, canCancel, null, true);
    }

    public void showLoading(final String message) {
        // The back key can cancel this loading dialog; outside taps cannot, because
        // showProgressDialogWithListener turns them off after showing.
        showProgressDialogWithListener(message, true, null, true);
    }

    public void showProgressDialogWithListener(final String message, final boolean canCancel,
                                               final DialogInterface.OnCancelListener listener, final boolean progressVisible) {
        dismissDialog();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    dialog = new LoadingDialog(activity);
                    // The message is set before show so that LoadingDialog's onCreate can apply
                    // it.
                    dialog.setMessage(message);
                    final LoadingDialog dialog = (LoadingDialog) MessageHelper.this.dialog;
                    dialog.setProgressVisible(progressVisible);
                    dialog.setCancelable(canCancel);
                    // listener may be null, in which case canceling just closes the dialog.
                    dialog.setOnCancelListener(listener);
                    dialog.show();
                    // This is called after show and overrides the default, so a tap outside never
                    // closes the dialog; only the back key does, and only when canCancel is true.
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
        });
    }

    public void dismissDialog() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // If the dialog is not showing or the activity is destroyed (its windows are gone
                // and dismissing would throw), the field is left as it is.
                if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }
}
