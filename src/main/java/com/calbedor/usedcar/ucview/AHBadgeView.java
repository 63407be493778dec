package com.calbedor.usedcar.ucview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A red badge shown at its target: a small dot when it has no text, else a rounded label with
 * the text. Where it sits along the target (centred or at the corner) is set per axis.
 */
public class AHBadgeView extends TextView {

    private static final float DOT_SIZE_DP = 8f;

    private boolean centerHorizontal;
    private boolean centerVertical;

    public AHBadgeView(Context context) {
        this(context, null);
    }

    public AHBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(0xFFFFFFFF);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int pad = dp(4);
        setPadding(pad, 0, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFF3B30);
        bg.setCornerRadius(dp(8));
        setBackground(bg);
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTargetShowInCenterHorizontal(boolean center) {
        centerHorizontal = center;
        applyGravity();
    }

    public void setTargetShowInCenterVertical(boolean center) {
        centerVertical = center;
        applyGravity();
    }

    private void applyGravity() {
        int gravity = (centerHorizontal ? Gravity.CENTER_HORIZONTAL : Gravity.END)
                | (centerVertical ? Gravity.CENTER_VERTICAL : Gravity.TOP);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = gravity;
            setLayoutParams(lp);
        } else if (lp instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) lp).gravity = gravity;
            setLayoutParams(lp);
        }
    }

    /** Shows the text as a label badge; an empty text shows the dot. */
    public void showTextBadge(String text) {
        setText(text);
        if (TextUtils.isEmpty(text)) {
            setMinWidth(0);
            setMinHeight(0);
            setWidth(dp(DOT_SIZE_DP));
            setHeight(dp(DOT_SIZE_DP));
        } else {
            setMinWidth(dp(16));
            setMinHeight(dp(16));
            setMaxWidth(Integer.MAX_VALUE);
            setMaxHeight(Integer.MAX_VALUE);
        }
        setVisibility(VISIBLE);
    }

    /** Width of the badge as measured, or as it would measure now if not laid out yet. */
    public int getBadgeWidth() {
        if (getMeasuredWidth() == 0) {
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return getMeasuredWidth();
    }

    /** Diameter of the dot badge in pixels. */
    public float getCircleDotBadgeSize() {
        return DOT_SIZE_DP * getResources().getDisplayMetrics().density;
    }
}
