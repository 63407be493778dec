/*
 * Base dialog fragment that places a subclass layout inside a shared bottom popup frame shown in a
 * transparent window filling the screen. onCreateView inflates the shared frame, and
 * onActivityCreated inflates the subclass layout from getLayoutId into its container, wires the
 * outside-tap handler, then calls initView before initData. Taps on the frame's root outside the
 * container are passed to the registered PopupListener, while the container keeps its own taps.
 * show replaces any fragment already registered under the same tag before adding this one.
 */
package com.calbedor.usedcar.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calbedor.usedcar.R;

public abstract class BottomPopupView extends DialogFragment {

    private PopupListener listener = null;
    abstract public @LayoutRes
    int getLayoutId();
    abstract public void initView();
    abstract public void initData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a root view, its context or the container there is nowhere to put the subclass
        // layout, so the dialog closes at once.
        if (getView() == null || getView().getContext() == null || getView().findViewById(R.id.fl_container) == null ) {
            dismiss();
            return;
        }
        FrameLayout frameLayout = getView().findViewById(R.id.fl_container);
        // Passing the frame as root attaches the inflated layout to it directly.
        LayoutInflater.from(getView().getContext()).inflate(getLayoutId(),frameLayout);
        // setOnClickListener makes the container clickable even with a null listener, so taps on
        // the content are consumed there and never reach the root's dismiss handler below.
        frameLayout.setOnClickListener(null);
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set and while the fragment is not visible.
                if (v != null && listener != null && isVisible()) {
                    listener.onDismissRequested();
                }
            }
        });

        // initView runs before initData, so subclasses that register the listener in initData get
        // outside-tap dismissal only after their views are set up.
        initView();
        initData();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before any content is added to the dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.UCBottomPopup;
        View rootView = inflater.inflate(R.layout.popup_bottom, container, false);
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        // A transparent background shows only the popup layout, with no default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getDialog().getContext(), R.color.transparent)));

        // 设置窗口全屏
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Matching the parent in both directions lets the root view cover the whole screen and
        // receive taps outside the content.
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }


    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // With no manager or an empty tag nothing is shown, and the caller gets no signal.
        if (manager == null || TextUtils.isEmpty(tag)) {
            return;
        }
        // Only when already added, the fragment held under the tag is removed first, so a second
        // show does not add a duplicate.
        if (isAdded()) {
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment != null) {
                manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        // Committing with state loss allowed keeps this from throwing after the host has saved its
        // state.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    public interface PopupListener {
        void onDismissRequested();
    }
}
