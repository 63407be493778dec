/*
 * Shows alert dialogs, progress dialogs and custom toasts for one activity, running all view work
 * through runOnUiThread. A single alertDialog field holds whichever dialog is current. Each show
 * first requests dismissDialog and then hands over the new dialog's runnable, so both run in that
 * order on the UI thread and the old dialog closes before the field is replaced. Show calls do
 * nothing once the activity is finishing.
 */
package com.calbedor.usedcar.photo.camera.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.usedcar.photo.R;

public class MessageHelper {
    private Activity activity;
    /**
     * Shared by alert and progress dialogs; assigned and cleared only inside UI-thread runnables.
     */
    private AlertDialog alertDialog;
    /**
     * Holds the most recent toast; each showToast replaces it.
     */
    private Toast toast;

    public MessageHelper(Activity activity) {
        this.activity = activity;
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
        // Defaults to not cancelable, either by outside touch or by the back key.
        showAlertDialog(title, message, positiveBtnText, okClickListener, cancelBtnText, cancelClickListener, false);
    }

    public void showAlertDialog(final String title,
                                final String message,
                                final String positiveBtnText,
                                final DialogInterface.OnClickListener okClickListener,
                                final String cancelBtnText,
                                final DialogInterface.OnClickListener cancelClickListener,
                                final Boolean cancelable) {
        // Queued ahead of the new dialog's runnable, so the old dialog is closed first.
        dismissDialog();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked inside the runnable because the activity can finish between this call
                // and the moment the UI thread runs it.
                if ((activity == null) || (activity.isFinishing())) {
                    return;
                }

                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                // 写在前面 * 的是参数中的必须信息 - - 尽量要有的信息 [ ] - - 可能有的信息

                // * 设置Title 没设置就不显示 Title
                if (title != null) {
                    builder.setTitle(title);
                }

                // * 设置内容 没设置就不显示内容
                if (message != null) {
                    builder.setMessage(message);
                }

                //[ ] 设置确定按钮的text和响应
                if (positiveBtnText != null) {
                    // A null listener still adds the button; tapping it then just dismisses the
                    // dialog.
                    builder.setPositiveButton(positiveBtnText, okClickListener);
                }

                //[ ] 设置取消消息框的按钮text和响应
                if (cancelBtnText != null) {
                    builder.setNegativeButton(cancelBtnText, cancelClickListener);
                }

                // 填充窗口 并获得窗口实例
                alertDialog = builder.show();

                // cancelable decides both outside touches and the back key; the dialog only
                // cancels on an outside touch while it is cancelable at all.
                alertDialog.setCanceledOnTouchOutside(cancelable);
                alertDialog.setCancelable(cancelable);
            }
        });
    }

    /**
     * 显示Toast轻提示
     */
    public void showToast(final String message, final int duration) {
        // A new Toast with the custom layout is built on each call; duration goes straight to
        // setDuration, so Toast.LENGTH_SHORT or LENGTH_LONG is expected.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast = new Toast(activity);
                LayoutInflater inflater = LayoutInflater.from(activity);
                @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.ab_activity_camera_view_transient_notification, null);
                // The inflated layout must contain a TextView with android.R.id.message for
                // setText to work.
                TextView tv_msg = (TextView) view.findViewById(android.R.id.message);
                tv_msg.setText(message);
                toast.setView(view);
                toast.setDuration(duration);
                toast.setGravity(Gravity.CENTER, 0, 0); // 位于屏幕中心位置
                toast.show();
            }
        });
    }

    /**
     * 显示圆形进度条
     */
    public void showProgressDialog(boolean indeterminate, String message) {
        // Cancelable, with no cancel listener.
        showProgressDialog(message, true, null, indeterminate);
    }

    public void showProgressDialog(String message) {
        // Cancelable, with the progress bar shown.
        showProgressDialog(message, true, null, true);
    }

    public void showProgressDialog(final String message, final boolean cancellable, final DialogInterface.OnCancelListener cancelListener, final boolean indeterminate) {
        dismissDialog();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((activity == null) || (activity.isFinishing())) {
                    return;
                }

                // A LoadingDialog is stored so the cast below holds.
                alertDialog = new LoadingDialog(activity);

                // LoadingDialog applies the message only in onCreate, so it has to be set before
                // show.
                alertDialog.setMessage(message);
                ((LoadingDialog) alertDialog).setProgressVisible(indeterminate);
                // 设置是否可以被按Cancel键取消 - - 一定在 show方法前调用才有用
                alertDialog.setCancelable(cancellable);
                // 设置取消对话框的监听器
                alertDialog.setOnCancelListener(cancelListener);
                alertDialog.show();
                // Set after show, so outside touches never cancel even when cancellable is true;
                // the back key still follows cancellable.
                alertDialog.setCanceledOnTouchOutside(false);
            }
        });
    }


    /**
     * Only a dialog that is currently showing is dismissed and forgotten. Once the activity is
     * destroyed its windows are gone, and dismissing would throw, so nothing is done then.
     */
    public void dismissDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((alertDialog != null)
                        && alertDialog.isShowing()
                        && (!activity.isDestroyed())) {
                    alertDialog.dismiss();
                    // Cleared so a later call finds nothing left to close.
                    alertDialog = null;
                }
            }
        });
    }
}
