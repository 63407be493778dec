package com.calbedor.uikit.richtext;

import android.view.View;

/** A span that shows a pressed state while touched and handles the tap. */
public interface ITouchSpan {
    void setPressed(boolean pressed);

    void onClick(View widget);
}
