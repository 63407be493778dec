package com.calbedor.rnkitnative.view.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Dialog whose content sits inside nightModeLayout, a frame whose foreground darkens the dialog in
 * night mode. Subclasses create the frame and set its foreground in updateNightMode, which runs
 * before the content is set and before each show.
 */
public abstract class BaseDialog extends Dialog {
    protected FrameLayout nightModeLayout;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** True when the app shows its night (dark) UI mode. */
    protected boolean isNightMode() {
        int uiMode = getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return uiMode == Configuration.UI_MODE_NIGHT_YES;
    }

    protected abstract void updateNightMode();

    @Override
    public void setContentView(View view) {
        updateNightMode();
        nightModeLayout.removeAllViews();
        nightModeLayout.addView(view);
        super.setContentView(nightModeLayout);
    }

    @Override
    public void show() {
        updateNightMode();
        super.show();
    }
}
