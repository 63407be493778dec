/*
 * Shows a loading dialog on a transparent window that touches outside cannot close.
 */
package com.calbedor.uikit.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.calbedor.uikit.R;

public class AHShareWaitDialog extends Dialog {
    private Context mContext;

    public AHShareWaitDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        setContentView(R.layout.uikit_share_loading_view);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes every key, back included, so the dialog closes only when
                // code dismisses it.
                return true;
            }
        });
    }
}
