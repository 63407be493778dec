/*
 * Lays out a tab title made of a text child at index 0 and an image child at index 1, in one of
 * two modes. In the default mode it measures the text, optionally replaces its width with a fixed
 * estimate capped by maxWidth, sizes the visible image to exactly the same box, wraps to that box
 * unless the parent gives an exact size, and centers each child horizontally. After
 * setImageScaledWidth is given a positive width, measuring and layout defer to FrameLayout. The
 * view then resizes itself through its layout params from a scale factor passed to
 * updateScaleImage, between two heights shared by all instances.
 */
package com.calbedor.uikit.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.uikit.R;
import com.calbedor.uikit.utils.LogUtil;
import com.calbedor.uikit.utils.ScreenUtils;

public class TabbarTextParent extends FrameLayout {
    private static final String TAG = "TabbarTextParent";
    private TextView textView;
    private ImageView imageView;
    private boolean fixedWidth = false;
    private boolean imageScaled = false;
    private int maxWidth = -1;
    /**
     * Shared by every instance and read from resources only once; zero means not loaded yet, so
     * init fills them on the first construction only.
     */
    private static float sNormalHeight = 0;
    private static float sMaxHeight = 0;
    private int scaledWidth;

    public TabbarTextParent(Context context) {
        this(context, null);
    }

    public TabbarTextParent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabbarTextParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (sNormalHeight == 0) {
            sNormalHeight = context.getResources().getDimension(R.dimen.ahsbar_nav_img_min_height);
        }
        if (sMaxHeight == 0) {
            sMaxHeight = context.getResources().getDimension(R.dimen.ahsbar_nav_img_max_height);
        }
    }

    @Deprecated
    public void defineTitileIcon(boolean ring) {
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public boolean isFixedWidth() {
        return fixedWidth;
    }

    public boolean isImageScaled() {
        return imageScaled;
    }

    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        // In scaled-image mode the image drives the size through layout params, so plain
        // FrameLayout placement is used.
        if (imageScaled) {
            super.onLayout(arg0, arg1, arg2, arg3, arg4);
            return;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int top = 0;
                // The second child is bottom-aligned to the first only when both are TextViews
                // with equal text size and the first is taller. For example, heights 40 and 30
                // give top 10.
                if (i == 1) {
                    View childFront = getChildAt(0);
                    if (childFront instanceof TextView && child instanceof TextView
                            && ((TextView) childFront).getTextSize() == ((TextView) child).getTextSize()
                            && childFront.getMeasuredHeight() > child.getMeasuredHeight()) {
                        top = childFront.getMeasuredHeight() - child.getMeasuredHeight();
                        top = Math.abs(top);
                    }
                }
                int center = (getWidth() - child.getMeasuredWidth()) / 2;
                // Clamped at 0, so a child wider than this view starts at the left edge and
                // overflows to the right.
                int left = Math.max(center, 0);
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (imageScaled) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Child order is a precondition: index 0 must be a TextView and index 1 an ImageView,
        // otherwise these casts throw ClassCastException.
        imageView = (ImageView) getChildAt(1);
        textView = (TextView) getChildAt(0);
        measureChild(textView, widthMeasureSpec, heightMeasureSpec);
        int newChildWidth = textView.getMeasuredWidth();
        if (fixedWidth) {
            // Estimates width as character count times text size in pixels. For example, 4
            // characters at 30px give 120, cut to 100 if maxWidth is 100.
            newChildWidth = (int) (textView.getText().length() * textView.getTextSize());
            if (maxWidth > 0 && newChildWidth > maxWidth) {
                newChildWidth = maxWidth;
            }
        }
        int newChildHeight = textView.getMeasuredHeight();
        if (imageView.getVisibility() == VISIBLE) {
            // The image is forced to exactly the text box, so it matches the title's size.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(newChildWidth, MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(newChildHeight, MeasureSpec.EXACTLY);
            measureChild(imageView, childWidthSpec, childHeightSpec);
            if (LogUtil.isDebug) {
                LogUtil.i(TAG, "onMeasure " + textView.getText() + " textView [" + newChildWidth + " * " + newChildHeight + "] "
                        + "imageView [" + imageView.getMeasuredWidth() + " * " + imageView.getMeasuredHeight() + "]");
            }
        }

        int newWidth = widthSize;
        int newHeight = heightSize;

        // For AT_MOST and UNSPECIFIED specs the view wraps to the text box; only EXACTLY keeps the
        // given size.
        if (widthMode != MeasureSpec.EXACTLY) {
            newWidth = newChildWidth;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            newHeight = newChildHeight;
        }
        setMeasuredDimension(newWidth, newHeight);
    }

    public void setFixedWidth(boolean fixedWidth) {
        this.fixedWidth = fixedWidth;
    }

    public boolean setImageScaledWidth(int width) {
        // The width is in dp. Zero or a negative value turns scaled mode off and returns false,
        // while a positive value applies scale 0, the normal height.
        scaledWidth = ScreenUtils.dpToPxInt(getContext(), width);
        imageScaled = width > 0;
        if (imageScaled) {
            return updateScaleImage(0);
        }
        return false;
    }

    public void setMaxWidth(int width) {
        maxWidth = width;
    }

    @Deprecated
    public void setWidth(int width, int spanCount) {
    }

    public boolean updateScaleImage(float scale) {
        if (!imageScaled) {
            return false;
        }

        // Negative scales are treated like positive ones.
        scale = Math.abs(scale);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            // Interpolates the height linearly and keeps width proportional to it. For example,
            // normal 20, max 40 and scale 0.5 give height 30 and width scaledWidth * 30/40.
            // Returns false while the view has no layout params yet.
            int newHeight = (int) (sNormalHeight + (sMaxHeight - sNormalHeight) * scale);
            layoutParams.height = newHeight;
            layoutParams.width = (int) (scaledWidth * (newHeight / sMaxHeight));
            setLayoutParams(layoutParams);
            return true;
        }
        return false;
    }
}
