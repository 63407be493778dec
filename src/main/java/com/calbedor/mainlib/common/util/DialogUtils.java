package com.calbedor.mainlib.common.util;

import android.app.Activity;
import android.view.View;

import com.calbedor.commonlib.view.alert.AHCustomDialog;

/**
 * The library's two-button prompt on the standard confirm dialog ({@link AHCustomDialog}): the
 * message, a left and a right button; the listener hears which was tapped.
 */
public class DialogUtils {

    public enum CLICK_LISTENER {
        LEFT, RIGHT
    }

    public interface PromptListener {
        void onClick(CLICK_LISTENER clickListener);
    }

    public static AHCustomDialog showDialog(Activity activity, String message, String leftText, String rightText,
                                            final PromptListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final AHCustomDialog dialog = new AHCustomDialog(activity);
        dialog.setCancelBtnOnClickListener(leftText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(CLICK_LISTENER.LEFT);
                }
            }
        });
        dialog.setOkBtnOnClickListener(rightText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(CLICK_LISTENER.RIGHT);
                }
            }
        });
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }
}
