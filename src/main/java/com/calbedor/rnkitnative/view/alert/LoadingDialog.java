/*
 * Shows a small loading dialog whose one inflated layout holds a spinner, a percentage ring and a
 * message line. The window starts as a 100dp square, and setMessage widens it to fit longer text
 * but never below 100dp. setProgressVisible swaps the spinner and the ring, setProgress forwards
 * the value to the ring, and showFinishMessage hides both so only the text remains. The static
 * helpers return null for a null context, a null message or a string resource that cannot be
 * found; otherwise they show the dialog before returning it.
 */
package com.calbedor.rnkitnative.view.alert;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.rnkitnative.R;

public class LoadingDialog extends BaseDialog {
    ProgressBar loadingImage;
    AHRoundProgressView progressView;
    View contentView;
    Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.progress_dialog);
        this.context = context;
        initViews();
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initViews();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.ahlib_common_layout_progress_dialog, null);
        loadingImage = (ProgressBar) contentView.findViewById(R.id.loading_image);
        progressView = contentView.findViewById(R.id.loading_progress_view);
        setContentView(contentView);
        // Passing zeros gives the minimum 100dp × 100dp window.
        setWindowSize(0, 0);
        setCanceledOnTouchOutside(false);
    }

    private void setWindowSize(int textWidth, int textHeight) {
        Window dialogWindow = getWindow();
        int dialogSize = DeviceUtil.dpToPx(context, 100);
        // The width is the larger of 100dp and the text width, while the height stays at 100dp
        // whatever textHeight is.
        int dialogWidth = Math.max(dialogSize, textWidth);
        WindowManager.LayoutParams localLayoutParams = dialogWindow.getAttributes();
        localLayoutParams.width = dialogWidth;
        localLayoutParams.height = dialogSize;
        dialogWindow.setAttributes(localLayoutParams);
    }

    /**
     * 设置是否显示圆形进度条
     */
    public void setProgressVisible(boolean visible) {
        // The visibility changes only when both views were found, and exactly one of the two ends
        // up visible.
        if (progressView != null && loadingImage != null) {
            progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
            loadingImage.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置圆形进度条的进度
     */
    public void setProgress(int progress) {
        if (progressView != null) {
            progressView.setProgress(progress);
        }
    }

    public LoadingDialog setMessage(String message) {
        TextView msgView = contentView.findViewById(R.id.message);
        if (msgView != null) {
            msgView.setText(message);
            // An empty message still clears the text but leaves the window width as it was.
            if (!TextUtils.isEmpty(message)) {
                Rect bounds = new Rect();
                TextPaint textPaint = msgView.getPaint();
                // The view's own paint is set to the font03 size before measuring, so the bounds
                // match that size.
                textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.ahlib_common_font03));
                textPaint.getTextBounds(message, 0, message.length(), bounds);
                // Half the measured text width plus 40dp: 300px of text with 40dp at 80px gives
                // 150 + 80 = 230px, which setWindowSize then compares with 100dp.
                int textWidth = (int) (bounds.width() / 2f + DeviceUtil.dpToPx(context, 40));
                setWindowSize(textWidth, 0);
            }
        }
        return this;
    }

    /**
     * Shows a closing message (e.g. a success note) in place of the spinner and the ring. The dialog
     * stays up until the caller dismisses it.
     */
    public void showFinishMessage(String message) {
        // setMessage may widen the window before both indicators are hidden.
        setMessage(message);
        loadingImage.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }

    public static LoadingDialog showLoading(Context context, int theme, String message) {
        if (context == null) {
            return null;
        }
        // Only null is rejected here; an empty string still shows a dialog, at the minimum size.
        if (message == null) {
            return null;
        }
        LoadingDialog dialog = new LoadingDialog(context, theme);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }

    public static LoadingDialog showLoadingById(Context context, int theme, int resId) {
        if (context == null) {
            return null;
        }
        // A string resource that cannot be found is printed and gives null instead of a dialog.
        try {
            String message = context.getString(resId);
            return showLoading(context, theme, message);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static LoadingDialog showLoadingText(Context context, String message) {
        if (context == null) {
            return null;
        }
        if (message == null) {
            return null;
        }
        // Uses the progress_dialog style, unlike showLoading, which takes the theme from the
        // caller.
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }

    public static LoadingDialog showLoadingTextById(Context context, int resId) {
        if (context == null) {
            return null;
        }
        try {
            String message = context.getString(resId);
            return showLoadingText(context, message);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void updateNightMode() {
        // The overlay is inflated once, and its foreground switches between the night drawable and
        // transparent.
        if (nightModeLayout == null) {
            nightModeLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.ahlib_common_dialog_nightmode, null);
        }
        if (isNightMode()) {
            nightModeLayout.setForeground(getContext().getResources().getDrawable(R.drawable.ahlib_common_night_bg_dialog));
        } else {
            nightModeLayout.setForeground(getContext().getResources().getDrawable(android.R.color.transparent));
        }
    }
}
