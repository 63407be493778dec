/*
 * A vertical layout that shows a long comment cut to a set number of lines, with a second text
 * view below it that expands or collapses the comment with an animated height change. It expects
 * its first child to be the content TextView and its second the toggle TextView, and binds both
 * after inflation. setText or setTextForPosition flags a remeasure. The next onMeasure counts the
 * lines, decides whether the toggle is shown and records the collapsed and full heights. A click
 * flips the state, and ExpandAnimation grows or shrinks the layout height between those heights.
 * Per-position state lives in a SparseBooleanArray supplied by the caller, so recycled list rows
 * restore it.
 */
package com.calbedor.usedcar.ucarticle;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calbedor.usedcar.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = ExpandableTextView.class.getSimpleName();

    /**
     * Line cap used when collapsed unless the layout attribute sets another. It is also the
     * threshold: only text longer than this gets a visible toggle.
     */
    private static final int DEFAULT_MAX_LINES = 8;
    private static final int DEFAULT_ANIM_DURATION = 300;
    /**
     * Alpha the content is set to when an animation starts; ExpandAnimation then raises it toward
     * 1 as the animation runs.
     */
    private static final float DEFAULT_ALPHA = 0.7f;

    protected TextView contentView;
    protected TextView toggleView;

    /**
     * Set by setText and cleared by the first onMeasure that runs while the view is visible, so
     * the two-pass line measurement happens once per new text.
     */
    private boolean needsMeasure;//是否需要重新测量
    private boolean collapsed = true;

    private int maxLines;
    private int animDuration = DEFAULT_ANIM_DURATION;
    private float collapsedAlpha = DEFAULT_ALPHA;
    /**
     * Height of every text line plus the content's compound padding, from measureTextHeight; used
     * to compute the expand target in onClick.
     */
    private int fullTextHeight;
    /**
     * Despite the name, this holds the whole view's height when the content is capped at maxLines;
     * it is the target height for a collapse animation.
     */
    private int expandedHeight;
    /**
     * Height of everything except the content view (toggle and padding), read after layout;
     * ExpandAnimation subtracts it to turn a view height into a content max height.
     */
    private int contentOffset;
    private Drawable collapsedIcon;
    private Drawable expandedIcon;
    private OnExpandStateChangeListener listener;

    /**
     * Collapsed flag per list position, kept by the list's adapter and handed in by
     * setTextForPosition, so whichever recycled view shows an item restores its state. Positions
     * never stored read as collapsed.
     */
    private SparseBooleanArray expandStates = new SparseBooleanArray();

    private int position;
    private Context context;

    /**
     * True from a click until that animation ends; onInterceptTouchEvent returns it, so children
     * get no touches and no second click can start mid-animation.
     */
    private boolean isAnimating;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(attrs);
    }

    @Override
    public void setOrientation(int orientation) {
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    /**
     * Both child views send clicks here. A hidden toggle means the text fits within maxLines, so
     * the click is ignored. Otherwise it flips the state, stores it under the current position,
     * and animates from the current height toward the target height.
     */
    @Override
    public void onClick(View v) {
        if (toggleView.getVisibility() != View.VISIBLE) {
            return;
        }
        collapsed = !collapsed;
        toggleView.setCompoundDrawablesWithIntrinsicBounds(null, null, collapsed ? collapsedIcon : expandedIcon, null);
        if (expandStates != null) {
            expandStates.put(position, collapsed);
        }
        isAnimating = true;
        Animation animation;
        if (collapsed) {
            animation = new ExpandAnimation(ExpandableTextView.this, getHeight(), expandedHeight);
        } else {
            // Expand target is the current height plus the text still hidden: e.g. view 300, full
            // text 500, content 200 gives 300 + 500 - 200 = 600.
            animation = new ExpandAnimation(ExpandableTextView.this, getHeight(), getHeight() + fullTextHeight - contentView.getHeight());
        }
        // fillAfter keeps the last frame applied until onAnimationEnd clears it.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                applyAlphaAnimation(contentView, collapsedAlpha);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing drops the held transform; the final size stays because
                // applyTransformation wrote it into the layout params.
                ExpandableTextView.this.clearAnimation();
                isAnimating = false;
                if (listener != null) {
                    listener.onExpandStateChanged(contentView, !collapsed);
                }

                // The line cap and label change only after the animation ends, because each frame
                // replaces the content's limit with a pixel max height.
                if (collapsed) {
                    contentView.setMaxLines(maxLines);
                    contentView.setEllipsize(TextUtils.TruncateAt.END);
                    toggleView.setText("展开评论");
                }else {
                    toggleView.setText("收起评论");
                    contentView.setMaxLines(Integer.MAX_VALUE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Any running animation is cleared first so the new one starts from the height the view
        // has now.
        clearAnimation();
        startAnimation(animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isAnimating;
    }

    /**
     * initViews needs the inflated children, so it cannot run from the constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Without a pending remeasure, or while GONE, this is a plain measure. Otherwise it measures
     * once with unlimited lines and the toggle hidden to count lines. Short text stops there.
     * Longer text is capped if collapsed, shown with the toggle, measured again, and then
     * expandedHeight is derived.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!needsMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        needsMeasure = false;
        toggleView.setVisibility(GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Log.d(TAG, "mCollapsed = " + collapsed);
        int lineCount = contentView.getLineCount();
        // E.g. maxLines 8 and a 5-line comment: the cap becomes 5, the toggle stays GONE and the
        // first pass's measurement stands.
        if (lineCount <= maxLines) {
            contentView.setMaxLines(contentView.getLineCount());
            getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            return;
        }

        fullTextHeight = measureTextHeight(contentView);
        if (collapsed) {
            contentView.setMaxLines(maxLines);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
        }

        toggleView.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // getHeight reflects the previous layout during measure, so the offset is read after the
        // pass completes.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                contentOffset = getHeight() - contentView.getHeight();
            }
        });
        if (collapsed) {
            // Collapsed: the second pass already measured the view at maxLines lines, so that
            // measured height is the collapse target directly.
            expandedHeight = getMeasuredHeight();
        } else {
            // Expanded: replace the text height with that of maxLines lines.
            expandedHeight = getMeasuredHeight() - contentView.getMeasuredHeight()
                    + contentView.getLayout().getLineTop(maxLines)
                    + contentView.getCompoundPaddingTop() + contentView.getCompoundPaddingBottom();
        }

        // Clears any fixed height left by ExpandAnimation so the view wraps its measured content
        // again.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
    }

    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Empty or null text hides the whole view. Because onMeasure skips GONE views, the remeasure
     * flag stays set until text makes it visible again.
     */
    public void setText(@Nullable CharSequence text) {
        needsMeasure = true;
        contentView.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * For list rows: takes the caller's shared state map and this row's position, and reads the
     * state, defaulting to collapsed. It cancels any animation from the row's previous item and
     * updates the icon and label. It then sets the text and clears any fixed height so the next
     * measure starts fresh. It needs the inflated children.
     */
    public void setTextForPosition(@Nullable CharSequence text, @NonNull SparseBooleanArray expandStates, int position) {
        this.expandStates = expandStates;
        this.position = position;
        boolean collapsed = expandStates.get(position, true);
        clearAnimation();
        this.collapsed = collapsed;
        toggleView.setCompoundDrawablesWithIntrinsicBounds(null, null, this.collapsed ? collapsedIcon : expandedIcon, null);
        toggleView.setText(this.collapsed ? "展开评论" : "收起评论");
        setText(text);
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    @Nullable
    public CharSequence getText() {
        // Before the children are bound, this returns an empty string rather than null.
        if (contentView == null) {
            return "";
        }

        return contentView.getText();
    }

    /**
     * Called from the constructors before any child exists. Each value is read by index from the
     * styleable array, and the defaults or bundled drawables are used when an attribute is absent.
     * The view starts GONE until setText supplies non-empty text.
     */
    private void initAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        maxLines = attributes.getInt(4, DEFAULT_MAX_LINES);
        animDuration = attributes.getInt(1, DEFAULT_ANIM_DURATION);
        collapsedAlpha = attributes.getFloat(0, DEFAULT_ALPHA);
        collapsedIcon = attributes.getDrawable(3);
        expandedIcon = attributes.getDrawable(2);
        if (collapsedIcon == null) {
            collapsedIcon = getDrawableCompat(getContext(), R.drawable.home_place_2);
        }

        if (expandedIcon == null) {
            expandedIcon = getDrawableCompat(getContext(), R.drawable.icon_blue_arrow_up);
        }

        attributes.recycle();
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    /**
     * Casts child 0 and child 1 to TextView and gives them fixed ids, so the layout must place the
     * content first and the toggle second.
     */
    private void initViews() {
        contentView = (TextView) getChildAt(0);
        contentView.setId(R.id.expandable_text);
        toggleView = (TextView) getChildAt(1);
        toggleView.setId(R.id.expand_collapse);

        //默认图标
        toggleView.setCompoundDrawablesWithIntrinsicBounds(null, null, collapsed ? collapsedIcon : expandedIcon, null);
        contentView.setOnClickListener(this);
        toggleView.setOnClickListener(this);
        toggleView.setText("展开评论");
    }

    private static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Below Honeycomb, a zero-duration AlphaAnimation held with fillAfter gives the same fixed
     * alpha that setAlpha gives on later versions.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void applyAlphaAnimation(View view, float alpha) {
        if (isHoneycombOrLater()) {
            view.setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }
    }

    /**
     * On Lollipop and later, the drawable is resolved against the context's theme.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable getDrawableCompat(@NonNull Context context, @DrawableRes int id) {
        final Resources res = context.getResources();
        if (isLollipopOrLater()) {
            return res.getDrawable(id, context.getTheme());
        } else {
            return res.getDrawable(id);
        }
    }

    /**
     * getLineTop at lineCount is the bottom of the last line, so this is the full text height plus
     * compound padding. It needs a layout, which exists after a measure pass.
     */
    private static int measureTextHeight(@NonNull TextView textView) {
        int textfullHeight = textView.getLayout().getLineTop(textView.getLineCount())
                + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return textfullHeight;
    }

    /**
     * Animates a view's layout height linearly over animDuration, capping the content's pixel max
     * height each frame and fading the content's alpha from collapsedAlpha up to 1.
     */
    class ExpandAnimation extends Animation {
        private final int startHeight;
        private final int endHeight;
        private final View targetView;

        public ExpandAnimation(View view, int startHeight, int endHeight) {
            this.targetView = view;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // E.g. start 300, end 600, interpolated time 0.5 gives 450; the content may then be at
            // most 450 minus contentOffset pixels tall.
            int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            contentView.setMaxHeight(newHeight - contentOffset);
            // With alpha already 1 there is nothing to fade, so that work is skipped.
            if (Float.compare(collapsedAlpha, 1.0f) != 0) {
                applyAlphaAnimation(contentView, collapsedAlpha + interpolatedTime * (1 - collapsedAlpha));
            }

            targetView.getLayoutParams().height = newHeight;
            targetView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        /**
         * Returning true tells the framework this animation changes the view's size.
         */
        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Called when an animation ends; isExpanded is true after expanding and false after
     * collapsing.
     */
    public interface OnExpandStateChangeListener {

        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
