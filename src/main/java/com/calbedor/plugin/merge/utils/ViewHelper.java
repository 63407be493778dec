/*
 * Wraps one item view and caches its child views by id in a SparseArray, so repeated lookups skip
 * findViewById. The text setters fetch a TextView through that cache and return this for chaining.
 */
package com.calbedor.plugin.merge.utils;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;

public class ViewHelper {

    private final SparseArray<View> views;
    private View itemView;
    private Object tag;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public ViewHelper(View itemView) {
        this.itemView = itemView;
        this.views = new SparseArray<>();
    }

    public <T extends View> T getView(@IdRes int idRes) {
        return retrieveView(idRes);
    }

    public ViewHelper setText(@IdRes int idRes, CharSequence value) {
        TextView textView = retrieveView(idRes);
        textView.setText(value);
        return this;
    }

    public ViewHelper setTextColor(@IdRes int idRes, @ColorInt int color) {
        TextView textView = retrieveView(idRes);
        textView.setTextColor(color);
        return this;

    }

    public ViewHelper setTextColorRes(@IdRes int idRes, @ColorRes int color_id) {
        TextView textView = retrieveView(idRes);
        if (itemView != null) {
            textView.setTextColor(itemView.getResources().getColor(color_id));
        }
        return this;
    }

    public View getItemView() {
        return itemView;
    }

    protected <T extends View> T retrieveView(@IdRes int idRes) {
        // A null result from findViewById is also stored, but get then returns null again, so the
        // lookup repeats. Because of the unchecked cast, a wrong T fails with ClassCastException
        // at the caller.
        View view = views.get(idRes);
        if (view == null) {
            view = itemView.findViewById(idRes);
            views.put(idRes, view);
        }
        return (T) view;
    }
}
