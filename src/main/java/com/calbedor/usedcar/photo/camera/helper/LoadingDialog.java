/*
 * Shows a progress indicator and message from its own layout on a transparent window. Message,
 * progress visibility and the indeterminate flag are stored in fields until the views exist, and
 * onCreate then applies them.
 */
package com.calbedor.usedcar.photo.camera.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calbedor.usedcar.photo.R;

public class LoadingDialog extends AlertDialog {
    private ProgressBar progressBar;
    private CharSequence message;
    private TextView messageView;
    private boolean indeterminate;
    private boolean progressVisible;

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab_activity_camera_view_progress_dialog);
        progressBar = (ProgressBar) findViewById(android.R.id.progress);
        messageView = (TextView) findViewById(R.id.message);
        // Transparent window background so only the layout's own content shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.transparent)));

        updateViews();
        // Applies the stored flag now that progressBar exists; before onCreate, setIndeterminate
        // could only store it.
        setIndeterminate(indeterminate);
    }

    private void updateViews() {
        messageView.setText(this.message);
        // A null or empty message hides the text view; nothing here makes it visible again.
        if (this.message == null || "".equals(this.message)) {
            messageView.setVisibility(View.GONE);
        }
        progressBar.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only stores the text, which reaches the view in onCreate; calls after the dialog is created
     * do not change what is shown.
     */
    @Override
    public void setMessage(CharSequence message) {
        this.message = message;
    }

    /**
     * Read only in updateViews, so it must be set before the dialog is first shown.
     */
    public void setProgressVisible(boolean progressVisible) {
        this.progressVisible = progressVisible;
    }

    /**
     * Before onCreate the value is kept for later; afterwards it goes straight to the bar and the
     * field stays unchanged.
     */
    public void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }
    }
}
