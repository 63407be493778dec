package com.calbedor.usedcar.uccontent;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calbedor.usedcar.R;

/**
 * Asks, when the ask-price form is left, whether to talk with the dealer online instead. The
 * listener hears which button was pressed; the dialog closes on either.
 */
public class ChatConfirmDialog extends Dialog implements View.OnClickListener {

    public interface OnConfirmListener {
        void onConfirm();

        void onCancel();
    }

    private OnConfirmListener onConfirmListener;

    public ChatConfirmDialog(Context context) {
        super(context);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_confirm);
        findViewById(R.id.chat_confirm_cancel).setOnClickListener(this);
        findViewById(R.id.chat_confirm_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (onConfirmListener == null) {
            return;
        }
        if (v.getId() == R.id.chat_confirm_ok) {
            onConfirmListener.onConfirm();
        } else {
            onConfirmListener.onCancel();
        }
    }
}
