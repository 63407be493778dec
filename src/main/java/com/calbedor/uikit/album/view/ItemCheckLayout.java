/*
 * A clickable frame that acts as a checkable badge. Its 22dp square text child is created on the
 * first setChecked or setText call. The checked flag is mirrored onto the child's selected state,
 * so the background drawable can show it. Until either call, the frame has no children.
 */
package com.calbedor.uikit.album.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calbedor.uikit.R;
import com.calbedor.uikit.utils.ScreenUtils;

public class ItemCheckLayout extends FrameLayout implements Checkable {
    private TextView view;
    /**
     * Held apart from the child view so that isChecked and toggle work before any child exists.
     */
    private boolean isChecked;

    public ItemCheckLayout(@NonNull Context context) {
        super(context);
        setClickable(true);
    }

    public ItemCheckLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public ItemCheckLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    private void initView() {
        // The null guard lets every setter call this freely while adding at most one child.
        if (view == null) {
            Context context = getContext();
            int size = ScreenUtils.dpToPxInt(context, 22);
            view = new TextView(getContext());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setBackground(context.getResources().getDrawable(R.drawable.ahalbum_radio_select_image));
            LayoutParams params = new LayoutParams(size, size);
            addView(view, params);
        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
        initView();
        // The checked state is shown only through the child's selected flag, with the text left as
        // set by setText.
        view.setSelected(isChecked);
    }

    public void setText(CharSequence text) {
        initView();
        view.setText(text);
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }
}
