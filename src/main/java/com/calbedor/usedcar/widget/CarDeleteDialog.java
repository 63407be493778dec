package com.calbedor.usedcar.widget;

import android.content.Context;

/**
 * The released-cars list's name for the dialog that asks why a car on sale was deleted
 * ({@link SubmitDeleteCarReasonDialog}); its listener is told once the reason has been sent.
 */
public class CarDeleteDialog extends SubmitDeleteCarReasonDialog {

    public interface OnFinishListener {
        void onFinish();
    }

    public CarDeleteDialog(Context context, long carId) {
        super(context, carId);
    }

    public void setOnFinishListener(final OnFinishListener listener) {
        setFinishListener(listener == null ? null : new FinishListener() {
            @Override
            public void finish() {
                listener.onFinish();
            }
        });
    }
}
