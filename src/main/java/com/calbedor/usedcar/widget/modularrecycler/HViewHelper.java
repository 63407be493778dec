package com.calbedor.usedcar.widget.modularrecycler;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calbedor.plugin.usedcarhome.utils.ViewHelper;

/**
 * The view helper of an {@link HViewHolder}: the row's cached child views, plus the visibility and
 * image setters the row adapters use.
 */
public class HViewHelper extends ViewHelper {

    public HViewHelper(View itemView) {
        super(itemView);
    }

    /** Shows the view, or hides it (GONE). */
    public HViewHelper setVisible(int id, boolean visible) {
        View view = getView(id);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public HViewHelper setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
        return this;
    }

    /** Loads the picture at the url into the ImageView. */
    public HViewHelper setImageUrl(int id, String url) {
        ImageView view = getView(id);
        Glide.with(view.getContext()).load(url).into(view);
        return this;
    }
}
