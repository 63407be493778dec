/*
 * Alert dialog that shows a progress bar and an optional message from its own layout on a
 * transparent window. The setters store the message, progress visibility and indeterminate mode,
 * and onCreate applies them. onCreate runs on the first show, so these must be set before showing;
 * message or visibility changes made later are stored but not drawn.
 */
package com.calbedor.usedcar.camera.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calbedor.usedcar.R;

public class LoadingDialog extends AlertDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_idcard_dialog_progress);
        mProgress = (ProgressBar) findViewById(android.R.id.progress);
        mMessageView = (TextView) findViewById(R.id.message);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(getContext(), android.R.color.transparent));
        // The transparent background leaves only the layout's own content visible.
        getWindow().setBackgroundDrawable(dw);
        updateViews();
        setIndeterminate(mIndeterminate);
    }

    private void updateViews() {
        mMessageView.setText(mMessage);
        // A null or empty message hides the text view; a non-empty one keeps whatever visibility
        // the layout gives it.
        if (mMessage == null || "".equals(mMessage)) {
            mMessageView.setVisibility(View.GONE);
        }
        mProgress.setVisibility(mProgressVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMessage(CharSequence message) {
        this.mMessage = message;
    }

    public void setProgressVisible(boolean progressVisible) {
        this.mProgressVisible = progressVisible;
    }

    public void setIndeterminate(boolean indeterminate) {
        // Before onCreate the progress bar has not been found yet, so the value is kept for
        // onCreate to apply.
        if (mProgress != null) {
            mProgress.setIndeterminate(indeterminate);
        } else {
            this.mIndeterminate = indeterminate;
        }
    }

    private ProgressBar mProgress;
    private CharSequence mMessage;
    private TextView mMessageView;
    private boolean mProgressVisible;
    private boolean mIndeterminate;
}
