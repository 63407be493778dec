/*
 * Fetches a phone number for a car listing through BindingNumberApi and hands it to a
 * HelperCallback, showing a loading dialog or an error toast while the answer is slow.
 * requestBindingNumber starts the request and two timers on a main-looper Handler, and the
 * response and both timers meet in notifyResult. notifyResult sets the shared finished flag, so
 * later timer steps do nothing. Dialog and toast work is queued as Handler messages rather than
 * done directly, and a new request clears that queue and bumps requestSeq so only the latest
 * request counts.
 */
package com.calbedor.usedcar.uccarlist;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.calbedor.rnkitnative.view.alert.LoadingDialog;

public class BindingCallHelper {
    private Context context;
    private HelperCallback callback;
    private final int MSG_SHOW_PROGRESS = 100;
    private final int MSG_HIDE_PROGRESS = -100;
    private final int MSG_SHOW_ERROR = 101;
    private LoadingDialog loadingDialog = null;
    private String phoneNumber = null;
    private int cplStatus = 0;
    /**
     * Set only by notifyResult once a callback has been delivered; both timers check it, so a
     * result delivered early suppresses the dialog and the toast.
     */
    private boolean finished = false;
    /**
     * Incremented per request and captured by that request's response listener; a response whose
     * captured value no longer matches is dropped.
     */
    private int requestSeq = 0;
    /**
     * Bound to the main looper, so messages sent from any thread run their dialog and toast steps
     * on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_PROGRESS:
                    dismissLoading();
                    break;

                case MSG_SHOW_PROGRESS:
                    if (msg.obj != null && msg.obj instanceof String) {
                        showLoading(msg.obj.toString());
                    }
                    break;

                case MSG_SHOW_ERROR:
                    if (msg.obj != null && msg.obj instanceof String) {
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    public BindingCallHelper(Context context) {
        this.context = context;
    }

    public void requestBindingNumber(long carId,long dealerid,String fromtype,int izisinauction,String queryid,String cartype,String requestOrigin,int isprotecttelno,int offertype,HelperCallback callback) {
        // Reset on every call. Runnables and messages from an earlier call are removed, and its
        // response is ignored.
        handler.removeCallbacksAndMessages(null);
        final int seq = ++requestSeq;
        finished = false;
        this.callback = callback;
        this.phoneNumber = null;
        BindingNumberApi.requestBindingNumber(context, carId,dealerid,fromtype,izisinauction,queryid,cartype,requestOrigin,isprotecttelno, 0,offertype,new BindingNumberApi.BindingCallback() {
            @Override
            public void onResult(String phone,int cplstatus) {
                // Any response to the latest call, including a failed one with a null phone, goes
                // through notifyResult, and the timers then skip their progress or error steps.
                if (seq != requestSeq) {
                    return;
                }
                phoneNumber = phone;
                cplStatus=cplstatus;
                notifyResult();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // At 500 ms, unless a result was already delivered, a stored phone number is
                // delivered now; otherwise the loading dialog is shown. Example: a response at 300
                // ms sets finished, so this step does nothing.
                if (!finished) {
                    if (!TextUtils.isEmpty(phoneNumber)) {
                       notifyResult();
                    } else {
                        postMessage(MSG_SHOW_PROGRESS, "电话获取中...");
                    }
                }
            }
        }, 500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog shown at 500 ms is dismissed here at the 5 s mark, or earlier on a result.
                postMessage(MSG_HIDE_PROGRESS, null);
                if (!finished) {
                    if (!TextUtils.isEmpty(phoneNumber)) {
                       notifyResult();
                    } else {
                        // With still no number at 5 s, the failure toast follows the dialog's
                        // dismissal.
                        postMessage(MSG_SHOW_ERROR, "电话获取失败，请稍后再试");
                    }
                }
            }
        }, 5000);
    }

    private void notifyResult() {
        // Without both callback and context nothing is delivered and finished stays false, so the
        // timers get another try.
        if (callback != null && context != null) {
            finished = true;
            postMessage(MSG_HIDE_PROGRESS, null);
            // Status 3 or 5 goes to onResult together with the status; any other status, including
            // the 0 reported on failure, goes to onPhoneNumber, so a failed request reaches
            // onPhoneNumber with a null number.
            if (3 == cplStatus||5==cplStatus) {
                callback.onResult(cplStatus,phoneNumber);
            }else {
                callback.onPhoneNumber(phoneNumber);
            }

        }
    }

    private void postMessage(int what, String obj) {
        // Going through the handler keeps UI work on the main thread and lets the next request's
        // removeCallbacksAndMessages cancel anything still queued.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    private void showLoading(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Shown only for an Activity that is not finishing; one dialog is created lazily and
        // reused, with new text, across requests.
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
            }
            loadingDialog.setMessage(text);
            loadingDialog.show();
        }
    }

    private void dismissLoading() {
        // Same Activity check as showLoading; if no dialog was ever created there is nothing to
        // dismiss.
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            if (context != null && loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    public interface HelperCallback {
        void onResult(int cplstatus,String phoneNumber);
        void onPhoneNumber(String phoneNumber);
    }
}
