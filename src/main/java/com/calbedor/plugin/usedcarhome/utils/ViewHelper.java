/*
 * Wraps one item view and caches its child views by resource id in a SparseArray, so repeated
 * lookups skip findViewById. The text setters fetch a TextView through the same cache and return
 * this for chaining. A caller-supplied tag can carry extra state alongside the view.
 */
package com.calbedor.plugin.usedcarhome.utils;

import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class ViewHelper {

    private Object tag;
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    private View itemView;
    /**
     * Keyed by view id and filled on the first lookup of each id.
     */
    private final SparseArray<View> views;

    public ViewHelper(View itemView) {
        this.itemView = itemView;
        this.views = new SparseArray<>();
    }

    public <T extends View> T getView(@IdRes int id) {
        return retrieveView(id);
    }

    public ViewHelper setText(@IdRes int id, CharSequence value) {
        // id must name a TextView, or a subclass, under itemView.
        TextView view = retrieveView(id);
        view.setText(value);
        return this;
    }
    public ViewHelper setTextColor(@IdRes int id, @ColorInt int color) {
        TextView view = retrieveView(id);
        view.setTextColor(color);
        return this;
    }
    public ViewHelper setTextColorRes(@IdRes int id, @ColorRes int colorRes) {
        TextView view = retrieveView(id);
        if(itemView != null) {
            view.setTextColor(itemView.getResources().getColor(colorRes));
        }
        return this;
    }

    public View getItemView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T retrieveView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            // A missing id stores null, so the next call searches again.
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }

}
