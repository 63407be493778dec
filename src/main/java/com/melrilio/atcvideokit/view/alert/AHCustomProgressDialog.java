/*
 * Shows a progress dialog with either an indeterminate spinner or a circular percentage view, plus
 * an optional message, in a window sized to fit that message. Both constructors run init, which
 * inflates the layout and hands it to the parent's setContentView so it sits inside the night-mode
 * root, then fixes the window at 100dp square. setMessage measures the text and may widen the
 * window. The static show helpers build the dialog, set the message and show it. showProgressView
 * switches between the two indicators, and setProgress feeds the round view.
 */
package com.melrilio.atcvideokit.view.alert;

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

import com.calbedor.commontools.android.ScreenUtils;
import com.melrilio.atcvideokit.R;

public class AHCustomProgressDialog extends AHNightModeDialog {

    View mainView;
    ProgressBar progressBar;
    AHRoundProgressView roundProgressView;

    Context context;

    public AHCustomProgressDialog(Context context) {
        // Uses the video_progress_dialog theme when the caller gives none.
        super(context, R.style.video_progress_dialog);
        // Must be stored before init, which uses it for inflation and dp conversion.
        this.context = context;
        init();
    }

    public AHCustomProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        init();
    }

    private void init() {
        mainView = LayoutInflater.from(context).inflate(R.layout.video_ahlib_common_layout_progress_dialog,
                null);

        progressBar = mainView.findViewById(R.id.loading_image);
        roundProgressView = mainView.findViewById(R.id.loading_progress_view);

        // Goes through AHNightModeDialog.setContentView(View), so mainView becomes a child of the
        // night-mode FrameLayout rather than the window's direct content.
        setContentView(mainView);
        // Passing 0 for both gives the minimum window of 100dp by 100dp.
        setWindowAttr(0, 0);
        setCanceledOnTouchOutside(false);
    }

    private void setWindowAttr(int tvWidth, int tvHeight) {
        Window wd = getWindow();
        // The incoming height is overwritten, so the height is always 100dp; at density 3 that is
        // 300px, and the width becomes max(300, tvWidth).
        tvHeight = ScreenUtils.dpToPxInt(context, 100);
        int minWidth = tvHeight;
        tvWidth = Math.max(minWidth, tvWidth);
        WindowManager.LayoutParams params = wd.getAttributes();
        params.width = tvWidth;
        params.height = tvHeight;
        wd.setAttributes(params);
    }

    /**
     * The two indicators are mutually exclusive: true shows the round view and hides the spinner,
     * false does the reverse.
     */
    public void showProgressView(boolean enable) {
        if (roundProgressView == null || progressBar == null) {
            return;
        }
        roundProgressView.setVisibility(enable ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    public void setProgress(int progress) {
        if (roundProgressView != null) {
            roundProgressView.setProgress(progress);
        }
    }

    @Override
    protected void skinChange() {
        if (mRootView == null) {
            mRootView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_ahlib_common_dialog_nightmode, null);
        }

        mRootView.setForeground(getContext().getResources().getDrawable(android.R.color.transparent));
    }

    /**
     * Returns null without creating a dialog when context or message is null; an empty message
     * still shows the dialog, but at the default size.
     */
    public static AHCustomProgressDialog show(Context context, int theme, String message) {
        if (context == null) {
            return null;
        }
        if (message == null) {
            return null;
        }
        AHCustomProgressDialog dialog = new AHCustomProgressDialog(context, theme);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }

    /**
     * A missing string resource is printed and turned into a null return instead of an exception.
     */
    public static AHCustomProgressDialog show(Context context, int theme, int message) {
        if (context == null) {
            return null;
        }
        try {
            return show(context, theme, context.getString(message));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static AHCustomProgressDialog show(Context context, String message) {
        if (context == null) {
            return null;
        }
        if (message == null) {
            return null;
        }
        AHCustomProgressDialog dialog = new AHCustomProgressDialog(context);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }

    public static AHCustomProgressDialog show(Context context, int message) {
        if (context == null) {
            return null;
        }
        try {
            return show(context, context.getString(message));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public AHCustomProgressDialog setMessage(String message) {
        // The TextView is looked up in mainView on each call; if the layout lacks it, the text is
        // dropped and the window keeps its size.
        TextView txtmsg = mainView.findViewById(R.id.message);

        if (txtmsg != null) {
            txtmsg.setText(message);
            if (!TextUtils.isEmpty(message)) {
                Rect r = new Rect();
                TextPaint mPaint = txtmsg.getPaint();
                // The text size is set on the TextView's own paint before measuring, so the bounds
                // reflect the font03 dimension.
                mPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.video_ahlib_common_font03));
                mPaint.getTextBounds(message, 0, message.length(), r);
                // Half the text width plus 40dp; for example, a 400px text at density 2 gives 200
                // + 80 = 280px, and setWindowAttr then keeps max(200, 280) = 280px.
                int minWidth = (int) (r.width() / 2.0f + ScreenUtils.dpToPxInt(context, 40));
                setWindowAttr(minWidth, 0);
            }
        }

        // Returns the dialog so calls can be chained.
        return this;
    }
}
