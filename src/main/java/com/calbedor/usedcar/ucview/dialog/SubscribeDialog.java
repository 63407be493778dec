package com.calbedor.usedcar.ucview.dialog;

import android.content.Context;

import java.util.ArrayList;

/**
 * The subscribe prompt of the filter and list screens: the chosen conditions, a confirm and a
 * close button. The dialog is the one in widget.subscribedialog; this name takes the positive and
 * negative listeners, the conditions and the source the subscription comes from.
 */
public class SubscribeDialog extends com.calbedor.usedcar.widget.subscribedialog.SubscribeDialog {

    private String mSourceType;

    public SubscribeDialog(Context context) {
        super(context);
    }

    /** Called after the close button's exit animation. */
    public SubscribeDialog setNegativeClickListener(final OnDialogClickListener listener) {
        setCancelClickListener(listener == null ? null : dialog -> listener.onClick(SubscribeDialog.this));
        return this;
    }

    /** Called after the confirm button's exit animation. */
    public SubscribeDialog setPositiveClickListener(final OnDialogClickListener listener) {
        setConfirmClickListener(listener == null ? null : dialog -> listener.onClick(SubscribeDialog.this));
        return this;
    }

    /** The conditions listed in the dialog. */
    public SubscribeDialog setConditions(ArrayList<String> conditions) {
        setContent(conditions);
        return this;
    }

    /** Where the subscription is made from (filter, car list, search...). */
    public void setSourceType(String sourceType) {
        mSourceType = sourceType;
    }

    public String getSourceType() {
        return mSourceType;
    }

    public interface OnDialogClickListener {
        void onClick(SubscribeDialog dialog);
    }
}
