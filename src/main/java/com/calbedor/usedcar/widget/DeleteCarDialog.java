package com.calbedor.usedcar.widget;

import android.content.Context;

/**
 * The car manager's name for the dialog that asks why a car on sale was deleted
 * ({@link SubmitDeleteCarReasonDialog}); its callback is told once the reason has been sent.
 */
public class DeleteCarDialog extends SubmitDeleteCarReasonDialog {

    public interface Callback {
        void onFinish();
    }

    public DeleteCarDialog(Context context, long carId) {
        super(context, carId);
    }

    public void setCallback(final Callback callback) {
        setFinishListener(callback == null ? null : new FinishListener() {
            @Override
            public void finish() {
                callback.onFinish();
            }
        });
    }
}
