/*
 * Caches the child views of one list row by id, so repeated binds skip findViewById. Each setter
 * fetches a view through findViewCached, casts it to the type it needs, applies one value and
 * returns the holder so calls can be chained. The holder can also store a tag object of its own.
 */
package com.calbedor.ucfilter.view;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

public class ViewHolder {
    /**
     * Child views keyed by view id, filled in on first lookup.
     */
    private final SparseArray<View> views;
    /**
     * The holder's own tag, separate from the tags set on views through setViewTag.
     */
    private Object tag;
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * The row's root view; every lookup searches under it.
     */
    private View rootView;

    public ViewHolder(View view) {
        rootView = view;
        views = new SparseArray<>();
    }

    /**
     * The returned type is inferred from the caller, so a wrong type fails with ClassCastException
     * where the result is assigned.
     */
    public <T extends View> T findView(int viewId) {
        return findViewCached(viewId);
    }

    public ViewHolder setText(int viewId, CharSequence value) {
        TextView view = findViewCached(viewId);
        view.setText(value);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        View view = findViewCached(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackgroundResource(int viewId, int resId) {
        View view = findViewCached(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = findViewCached(viewId);
        view.setTextColor(color);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorId) {
        TextView view = findViewCached(viewId);
        // Resolves the color resource through the root view's resources.
        view.setTextColor(rootView.getResources().getColor(colorId));
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = findViewCached(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder setAlpha(int viewId, float value) {
        // API 11 and later use View.setAlpha. Older versions hold the alpha with a zero-length
        // AlphaAnimation that setFillAfter keeps applied.
        if (Build.VERSION.SDK_INT >= 11) {
            findViewCached(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            findViewCached(viewId).startAnimation(alpha);
        }
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = findViewCached(viewId);
        // Hidden views use GONE, so they take no space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder linkify(int viewId) {
        TextView view = findViewCached(viewId);
        // Turns web addresses, email addresses and phone numbers in the text into links;
        // Linkify.ALL also covers map addresses.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    public ViewHolder setTypeface(int viewId, Typeface typeface) {
        TextView view = findViewCached(viewId);
        view.setTypeface(typeface);
        // The existing paint flags are kept, and the subpixel flag is added with OR.
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        return this;
    }

    public ViewHolder setTypefaceAll(Typeface typeface, int... viewId) {
        // An empty id list changes nothing.
        for (int vid : viewId) {
            TextView view = findViewCached(vid);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public ViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = findViewCached(viewId);
        view.setProgress(progress);
        return this;
    }

    public ViewHolder setProgressWithMax(int viewId, int progress, int max) {
        ProgressBar view = findViewCached(viewId);
        // The maximum is set before the progress, so the value is not clamped against the old
        // maximum.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public ViewHolder setMax(int viewId, int max) {
        ProgressBar view = findViewCached(viewId);
        view.setMax(max);
        return this;
    }

    public ViewHolder setRating(int viewId, float rating) {
        RatingBar view = findViewCached(viewId);
        view.setRating(rating);
        return this;
    }

    public ViewHolder setRatingWithMax(int viewId, float rating, int max) {
        // Uses the same order as setProgressWithMax, for the rating.
        RatingBar view = findViewCached(viewId);
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findViewCached(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = findViewCached(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = findViewCached(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public ViewHolder setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton view = findViewCached(viewId);
        view.setOnCheckedChangeListener(listener);
        return this;
    }

    public ViewHolder setViewTag(int viewId, Object tag) {
        View view = findViewCached(viewId);
        view.setTag(tag);
        return this;
    }

    public ViewHolder setViewTagWithKey(int viewId, int key, Object tag) {
        View view = findViewCached(viewId);
        // View.setTag with a key needs an id resource as the key; other ints raise
        // IllegalArgumentException.
        view.setTag(key, tag);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        View view = findViewCached(viewId);
        // Views that are neither a CompoundButton nor a CheckedTextView are left unchanged.
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(checked);
        } else if (view instanceof CheckedTextView) {
            ((CheckedTextView) view).setChecked(checked);
        }
        return this;
    }

    public ViewHolder setHtmlText(int viewId, String html) {
        TextView view = findViewCached(viewId);
        // The string is parsed as HTML and shown as styled text.
        view.setText(Html.fromHtml(html));
        return this;
    }

    public View getRootView() {
        return rootView;
    }

    protected <T extends View> T findViewCached(int viewId) {
        // The first call for an id searches rootView and stores the result. A missing id stores
        // null, which reads back as null, so that id is searched again on every call. The cast is
        // unchecked, so a wrong type surfaces as ClassCastException in the caller.
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
