/*
 * Abstract base for the bottom drop zone shown while the floating ball is dragged. Subclasses
 * supply a highlight toggle, an area used in the hit test and an attach flag. The drag layout
 * casts its bottom manager's float view to this type and clears the attach flag on each
 * touch-down.
 */
package com.calbedor.uikit.floating.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseBottomFloatView extends FrameLayout {

    public BaseBottomFloatView(@NonNull Context context) {
        super(context);
    }

    public BaseBottomFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBottomFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void changeBottomViewState(boolean isScale);
    public abstract int getArea();
    /**
     * Called with false on every ACTION_DOWN of the floating layout, when the manager and its view
     * exist.
     */
    public abstract void setIsAttach(boolean isAttach);
}
