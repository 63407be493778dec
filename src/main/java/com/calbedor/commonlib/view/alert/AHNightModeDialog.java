/*
 * Base Dialog that places any content view inside a FrameLayout wrapper inflated from the
 * night-mode layout. Whichever of onCreate, setContentView or skinChange runs first creates the
 * wrapper, and the others reuse it. skinChange runs just before each show to reset the wrapper's
 * foreground.
 */
package com.calbedor.commonlib.view.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbedor.R;

public class AHNightModeDialog extends Dialog {

    /**
     * Null until first needed; a subclass may fill it during construction, through setContentView,
     * before onCreate runs.
     */
    protected FrameLayout mRootView;

    public AHNightModeDialog(Context context) {
        super(context);
    }

    public AHNightModeDialog(Context context, int theme) {
        super(context, theme);
    }

    protected AHNightModeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps a wrapper that setContentView already built, along with its children.
        if (mRootView == null) {
            mRootView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.ahlib_common_dialog_nightmode, null);
        }

    }

    @Override
    public void setContentView(int resId) {
        // Inflated with no parent, so the root's layout attributes from XML are not applied.
        View contentView = LayoutInflater.from(getContext()).inflate(resId, null);
        if (mRootView == null) {
            mRootView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.ahlib_common_dialog_nightmode, null);
        }
        if (contentView != null) {
            // Each call adds one more child; earlier children stay in the wrapper.
            mRootView.addView(contentView);
        }
        super.setContentView(mRootView);
    }

    @Override
    public void setContentView(View view) {
        if (mRootView == null) {
            mRootView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.ahlib_common_dialog_nightmode, null);
        }
        if (view != null) {
            mRootView.addView(view);
        }
        super.setContentView(mRootView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (mRootView == null) {
            mRootView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.ahlib_common_dialog_nightmode, null);
        }
        if (view != null) {
            mRootView.addView(view);
        }
        // params apply to the wrapper, not to view.
        super.setContentView(mRootView, params);
    }

    @Override
    public void show() {
        // Any exception from skinChange or super.show is caught and printed, so show never throws
        // and the dialog may simply not appear.
        try {
            skinChange();
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclasses override this to restyle the wrapper; it must leave mRootView non-null.
     */
    protected void skinChange() {
        if (mRootView == null) {
            mRootView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.ahlib_common_dialog_nightmode, null);
        }
        mRootView.setForeground(getContext().getResources().getDrawable(android.R.color.transparent));
    }

}
