package com.calbedor.uikit.richtext;

import android.view.View;

/** A tap on a link of a rich label: the label view, the link's text and its URL. */
public interface OnLinkedTextClickedListener {
    void onLinkedTextClicked(View widget, String text, String url);
}
