/*
 * A Dialog base that places every content view inside a FrameLayout inflated from the night-mode
 * layout, and sets that root's foreground to transparent before each show. mRootView is created
 * lazily by whichever of onCreate, setContentView or skinChange runs first, and subclasses share
 * it. show runs skinChange and then the platform show, and swallows any exception either one
 * throws.
 */
package com.melrilio.atcvideokit.view.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melrilio.atcvideokit.R;

public class AHNightModeDialog extends Dialog {

    /**
     * Null until the first lazy inflation; subclasses read and assign it directly.
     */
    protected FrameLayout mRootView;

    public AHNightModeDialog(Context context) {
        super(context);
    }

    public AHNightModeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AHNightModeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps a root already filled by a setContentView call in a constructor, since
        // onCreate only runs later, on the first show.
        if (mRootView == null) {
            mRootView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_ahlib_common_dialog_nightmode, null);
        }
    }


    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the layout's root-level layout attributes are not applied.
        View view = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        if (mRootView == null) {
            mRootView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_ahlib_common_dialog_nightmode, null);
        }
        if (null != view) {
            // Each call adds one more child to the same root; a second call does not remove the
            // view added earlier.
            mRootView.addView(view);
        }
        super.setContentView(mRootView);
    }

    @Override
    public void setContentView(View view) {
        if (mRootView == null) {
            mRootView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_ahlib_common_dialog_nightmode, null);
        }
        if (null != view) {
            mRootView.addView(view);
        }
        super.setContentView(mRootView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (mRootView == null) {
            mRootView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_ahlib_common_dialog_nightmode, null);
        }
        if (null != view) {
            mRootView.addView(view);
        }
        // The params apply to the wrapping root, not to the given view.
        super.setContentView(mRootView, params);
    }

    @Override
    public void show() {

        try {
            // Runs before super.show so the foreground is set by the time the window appears.
            skinChange();

            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 为根布局设置透明前景
     */
    protected void skinChange() {
        if (mRootView == null) {
            mRootView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_ahlib_common_dialog_nightmode, null);
        }
        mRootView.setForeground(getContext().getResources().getDrawable(android.R.color.transparent));
    }
}
