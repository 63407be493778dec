/*
 * Builds a navigation bar in code: a left group of up to two icons, a right side shown either as
 * up to two icons or as up to two short texts, and a centered single-line title. init creates
 * every child view once. Each setter stores its value, updates the matching view and, for visual
 * settings, calls show(). show() re-reads the stored state, hides items whose icon or text is
 * empty, applies text colors and sizes, and points the inherited left, right and middle navigation
 * view fields at the wrappers before delegating to the superclass. Which right group is visible is
 * fixed by the first right icon or text setter, by setRightMode, or cleared by
 * setRightNavigationView, and the right texts are cut by a length filter that appends dots.
 */
package com.melrilio.atcvideokit.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.melrilio.atcvideokit.R;

import java.util.Random;

/**
 *描述:通用导航控件AHCommonNavigationBar，样式可设置，可重用。
 *1.左侧按钮为icon，而导航栏右侧按钮为icon或文本任意一种。
 */
public class AHCommonNavigationBar extends AHBaseNavigationBar {

    /**
     * Values for setRightMode; any value other than RIGHT_MODE_TEXT selects icon mode.
     */
    public static final int RIGHT_MODE_TEXT = 0X0001;
    public static final int RIGHT_MODE_ICON = 0X0002;

    /**
     * Default character limit for each right text view, installed as a LengthFilter in init.
     */
    private static final int DEFAULT_MAX_CHARS = 4;

    /**
     * Kept so show() can hide a left icon view whose drawable is null; show() checks these fields,
     * not the ImageView contents.
     */
    private Drawable leftIcon;
    private Drawable leftIcon2;


    /**
     * Spacing between the first and second item on each side; for icons the padding is subtracted
     * so the gap between the drawables equals this value.
     */
    private int leftItemMargin;
    private int rightItemMargin;
    private Drawable rightIcon1;
    private Drawable rightIcon2;

    private String rightText1;
    private String rightText2;

    /**
     * Pixel size, applied with COMPLEX_UNIT_PX, and plain color for the right texts; show() skips
     * a size of 0 or less and a color of 0.
     */
    private float rightTextSize;
    private int rightTextColor;

    /**
     * When not null this takes precedence over rightTextColor in show().
     */
    private ColorStateList rightTextColorStateList;

    /**
     * Follows the same rules as the right text: size in pixels, a color state list beats the plain
     * color, and 0 means not applied.
     */
    private float titleTextSize;
    private int titleTextColor;
    private ColorStateList titleTextColorStateList;

    private String titleText;

    private View.OnClickListener leftOnClickListener;
    private View.OnClickListener leftOnClickListener2;
    private View.OnClickListener rightOnClickListener1;
    private View.OnClickListener rightOnClickListener2;

    /**
     * Listeners for the text variant of the right side, kept apart from the icon listeners so each
     * mode has its own handlers.
     */
    private View.OnClickListener rightTextOnClickListener1;
    private View.OnClickListener rightTextOnClickListener2;

    /**
     * leftWrapper holds both left icons, rightWrapper the two right icons and rightTextWrapper the
     * two right texts; setRightMode keeps only one right wrapper visible.
     */
    private LinearLayout leftWrapper;

    private LinearLayout rightWrapper;
    private LinearLayout rightTextWrapper;

    private ImageView leftIconView1;
    private ImageView leftIconView2;

    private ImageView rightIconView1;
    private ImageView rightIconView2;

    private TextView rightTextView1;
    private TextView rightTextView2;

    private TextView titleTextView;

    // the first right icon or text that is set decides the right mode
    private boolean firstSetRight = true;
    /**
     * drawableShowSize is the drawable area, and drawableViewSize is the square ImageView that
     * adds iconPadding on both sides.
     */
    private int drawableShowSize;
    private int drawableViewSize;
    private int iconPadding;


    /**
     * Kept for the getters; the actual cut is done by the LengthFilter installed on each text
     * view.
     */
    private int rightTextMaxLength1 = DEFAULT_MAX_CHARS;
    private int rightTextMaxLength2 = DEFAULT_MAX_CHARS;

    public AHCommonNavigationBar(Context context) {
        super(context);
    }

    public AHCommonNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHCommonNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads default sizes and colors and builds all child views; the setters and show() only
     * change these views, so they depend on init having run first.
     */
    @Override
    protected void init() {
        super.init();

        // Read as pixel sizes, which is why show() applies them with COMPLEX_UNIT_PX.
        rightTextSize = getResources().getDimensionPixelSize(R.dimen.video_ahlib_common_textsize04);
        rightTextColor = getResources().getColor(R.color.video_ahlib_common_color01);

        titleTextSize = getResources().getDimensionPixelSize(R.dimen.video_ahlib_common_textsize01);
        titleTextColor = getResources().getColor(R.color.video_ahlib_common_color02);
        drawableShowSize = ScreenUtils.dpToPxInt(getContext(), 18);
        iconPadding = ScreenUtils.dpToPxInt(getContext(), 5);
        // With the passed values 18 and 5, each icon view is 18 + 2 * 5 = 28 on the same scale, so
        // the drawable sits inside its padding.
        drawableViewSize = drawableShowSize + iconPadding * 2;

        rightItemMargin = ScreenUtils.dpToPxInt(getContext(), 25);
        leftItemMargin = ScreenUtils.dpToPxInt(getContext(), 25);


        rightWrapper = new LinearLayout(getContext());
        rightWrapper.setOrientation(LinearLayout.HORIZONTAL);
        rightWrapper.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams rightWrapperParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightWrapper.setLayoutParams(rightWrapperParams);


        leftWrapper = new LinearLayout(getContext());
        leftWrapper.setOrientation(LinearLayout.HORIZONTAL);
        leftWrapper.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams leftWrapperParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftWrapper.setLayoutParams(leftWrapperParams);

        leftIconView1 = new ImageView(getContext());
        leftIconView1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        leftIconView1.setPadding(iconPadding, 0, iconPadding, 0);
        LinearLayout.LayoutParams leftIconParams1 = new LinearLayout.LayoutParams(drawableViewSize, drawableViewSize);
        leftIconView1.setLayoutParams(leftIconParams1);
        leftWrapper.addView(leftIconView1);

        leftIconView2 = new ImageView(getContext());
        leftIconView2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        leftIconView2.setPadding(iconPadding, 0, iconPadding, 0);
        LinearLayout.LayoutParams leftIconParams2 = new LinearLayout.LayoutParams(drawableViewSize, drawableViewSize);
        // Each icon view adds iconPadding on both sides, so subtracting twice the padding keeps
        // the drawables leftItemMargin apart: with 25 and 5 the margin is 15, and the drawables
        // end up 5 + 15 + 5 = 25 apart.
        leftIconParams2.leftMargin = leftItemMargin - iconPadding * 2;
        leftIconView2.setLayoutParams(leftIconParams2);
        leftWrapper.addView(leftIconView2);


        rightIconView1 = new ImageView(getContext());
        rightIconView1.setId(new Random().nextInt());
        rightIconView1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightIconView1.setPadding(iconPadding, 0, iconPadding, 0);
        LinearLayout.LayoutParams rightIconParams1 = new LinearLayout.LayoutParams(drawableViewSize, drawableViewSize);
        rightIconParams1.gravity = Gravity.CENTER_VERTICAL;
        rightIconView1.setOnClickListener(rightOnClickListener1);
        rightWrapper.addView(rightIconView1, rightIconParams1);


        rightIconView2 = new ImageView(getContext());
        rightIconView2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightIconView2.setPadding(iconPadding, 0, iconPadding, 0);
        LinearLayout.LayoutParams rightIconParams2 = new LinearLayout.LayoutParams(drawableViewSize, drawableViewSize);
        rightIconParams2.gravity = Gravity.CENTER_VERTICAL;
        // Same padding compensation as the second left icon, so the right drawables are
        // rightItemMargin apart.
        rightIconParams2.leftMargin = rightItemMargin - iconPadding * 2;
        rightWrapper.addView(rightIconView2, rightIconParams2);


        // A new LinearLayout is visible by default, as is rightWrapper, so until a mode is chosen
        // show() takes its text branch, which it checks first.
        rightTextWrapper = new LinearLayout(getContext());
        rightTextWrapper.setOrientation(LinearLayout.HORIZONTAL);

        rightTextView1 = new TextView(getContext());
        rightTextView1.setGravity(Gravity.CENTER);
        rightTextView1.setSingleLine(true);
        rightTextView1.setEllipsize(TextUtils.TruncateAt.END);
        // Must run after rightTextView1 exists because the setter installs the filter on that
        // view; the same holds for the second text below.
        setRightTextMaxLength1(DEFAULT_MAX_CHARS);

        LinearLayout.LayoutParams rightTextParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightTextParams1.gravity = Gravity.CENTER_VERTICAL;
        rightTextView1.setOnClickListener(rightTextOnClickListener1);
        rightTextWrapper.addView(rightTextView1, rightTextParams1);

        rightTextView2 = new TextView(getContext());
        rightTextView2.setGravity(Gravity.CENTER);
        rightTextView2.setSingleLine(true);
        rightTextView2.setEllipsize(TextUtils.TruncateAt.END);
        setRightTextMaxLength2(DEFAULT_MAX_CHARS);

        LinearLayout.LayoutParams rightTextParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightTextParams2.gravity = Gravity.CENTER_VERTICAL;
        // Text views have no padding, so unlike the icons they use the full margin.
        rightTextParams2.leftMargin = rightItemMargin;
        rightTextView2.setOnClickListener(rightTextOnClickListener2);
        rightTextWrapper.addView(rightTextView2, rightTextParams2);


        titleTextView = new TextView(getContext());
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);

        // Runs only after every view above exists, because show() reads all of them; the bar
        // starts out with the default state applied.
        show();
    }

    public Drawable getLeftIcon() {
        return leftIcon;
    }

    /**
     * Passing null hides the first left icon in the show() call that follows.
     */
    public void setLeftIcon(Drawable leftIcon) {
        this.leftIcon = leftIcon;
        leftIconView1.setImageDrawable(leftIcon);
        show();
    }

    public void setLeftIcon2(Drawable leftIcon2) {
        this.leftIcon2 = leftIcon2;
        leftIconView2.setImageDrawable(leftIcon2);
        show();
    }

    public int getRightItemMargin() {
        return rightItemMargin;
    }

    /**
     * Only the second item on each side carries this margin, so only those two layout params
     * change; show() is not called, and setLayoutParams applies the new values.
     */
    public void setRightItemMargin(int rightItemMargin) {
        this.rightItemMargin = rightItemMargin;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightIconView2.getLayoutParams();
        layoutParams.leftMargin = rightItemMargin - iconPadding * 2;
        rightIconView2.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) rightTextView2.getLayoutParams();
        layoutParams1.leftMargin = rightItemMargin;
        rightTextView2.setLayoutParams(layoutParams1);

    }

    public View.OnClickListener getLeftOnClickListener() {
        return leftOnClickListener;
    }

    public void setLeftOnClickListener(View.OnClickListener leftOnClickListener) {
        this.leftOnClickListener = leftOnClickListener;
        leftIconView1.setOnClickListener(leftOnClickListener);
    }

    public void setLeftOnClickListener2(View.OnClickListener leftOnClickListener2) {
        this.leftOnClickListener2 = leftOnClickListener2;
        leftIconView2.setOnClickListener(leftOnClickListener2);
    }

    public Drawable getRightIcon1() {
        return rightIcon1;
    }

    /**
     * Only the first right setter picks the mode; later calls keep the active mode, so switching
     * from text to icons afterwards needs setRightMode.
     */
    public void setRightIcon1(Drawable rightIcon) {
        this.rightIcon1 = rightIcon;
        rightIconView1.setImageDrawable(rightIcon);
        if (firstSetRight) {
            setRightMode(RIGHT_MODE_ICON);
            firstSetRight = false;
        }
        show();
    }

    public Drawable getRightIcon2() {
        return rightIcon2;
    }

    public void setRightIcon2(Drawable rightIcon2) {
        this.rightIcon2 = rightIcon2;
        rightIconView2.setImageDrawable(rightIcon2);
        if (firstSetRight) {
            setRightMode(RIGHT_MODE_ICON);
            firstSetRight = false;
        }
        show();
    }

    public String getRightText() {
        return rightText1;
    }

    /**
     * Same as setRightText1; if it is the first right setter it also fixes the mode to text.
     */
    public void setRightText(String rightText) {
        this.rightText1 = rightText;
        rightTextView1.setText(rightText);
        if (firstSetRight) {
            setRightMode(RIGHT_MODE_TEXT);
            firstSetRight = false;
        }
        show();
    }

    public String getRightText1() {
        return rightText1;
    }

    public void setRightText1(String rightText1) {
        this.rightText1 = rightText1;
        rightTextView1.setText(rightText1);
        if (firstSetRight) {
            setRightMode(RIGHT_MODE_TEXT);
            firstSetRight = false;
        }
        show();
    }

    public String getRightText2() {
        return rightText2;
    }

    /**
     * Unlike setRightText1 it never selects the right mode, so calling only this one leaves the
     * mode as it was.
     */
    public void setRightText2(String rightText2) {
        this.rightText2 = rightText2;
        rightTextView2.setText(rightText2);
        show();
    }

    public float getRightTextSize() {
        return rightTextSize;
    }

    /**
     * Only stored here; show() applies it, and only while the text wrapper is visible.
     */
    public void setRightTextSize(float rightTextSize) {
        this.rightTextSize = rightTextSize;
        show();
    }

    public int getRightTextColor() {
        return rightTextColor;
    }

    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
        show();
    }

    public ColorStateList getRightTextColorStateList() {
        return rightTextColorStateList;
    }

    public void setRightTextColorStateList(ColorStateList rightTextColorStateList) {
        this.rightTextColorStateList = rightTextColorStateList;
        show();
    }

    /**
     * Gives direct access to the inner views, but the next show() resets their visibility, text
     * color and size from the stored fields.
     */
    public ImageView getLeftIconView() {
        return leftIconView1;
    }

    public ImageView getLeftIconView2() {
        return leftIconView2;
    }


    public TextView getTitleTextView() {
        return titleTextView;
    }


    /**
     * Alias of getRightTextView1.
     */
    public TextView getRightTextView() {
        return rightTextView1;
    }

    public TextView getRightTextView1() {
        return rightTextView1;
    }

    public TextView getRightTextView2() {
        return rightTextView2;
    }


    public ImageView getRightIconView1() {
        return rightIconView1;
    }

    public ImageView getRightIconView2() {
        return rightIconView2;
    }

    public View.OnClickListener getRightOnClickListener1() {
        return rightOnClickListener1;
    }

    public void setRightOnClickListener1(View.OnClickListener rightOnClickListener1) {
        this.rightOnClickListener1 = rightOnClickListener1;
        rightIconView1.setOnClickListener(rightOnClickListener1);
    }

    public View.OnClickListener getRightOnClickListener2() {
        return rightOnClickListener2;
    }

    public void setRightOnClickListener2(View.OnClickListener rightOnClickListener2) {
        this.rightOnClickListener2 = rightOnClickListener2;
        rightIconView2.setOnClickListener(rightOnClickListener2);
    }

    public View.OnClickListener getRightTextOnClickListener() {
        return rightTextOnClickListener1;
    }

    /**
     * Alias of setRightTextOnClickListener1; both write the same field and the same view.
     */
    public void setRightTextOnClickListener(View.OnClickListener rightTextOnClickListener) {
        this.rightTextOnClickListener1 = rightTextOnClickListener;
        rightTextView1.setOnClickListener(rightTextOnClickListener);
    }

    public View.OnClickListener getRightTextOnClickListener1() {
        return rightTextOnClickListener1;
    }

    public void setRightTextOnClickListener1(View.OnClickListener rightTextOnClickListener1) {
        this.rightTextOnClickListener1 = rightTextOnClickListener1;
        rightTextView1.setOnClickListener(rightTextOnClickListener1);
    }

    public View.OnClickListener getRightTextOnClickListener2() {
        return rightTextOnClickListener2;
    }

    public void setRightTextOnClickListener2(View.OnClickListener rightTextOnClickListener2) {
        this.rightTextOnClickListener2 = rightTextOnClickListener2;
        rightTextView2.setOnClickListener(this.rightTextOnClickListener2);
    }

    public String getTitleText() {
        return titleText;
    }

    /**
     * show() makes the text view the middle view only when this title is not null or empty.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;

        titleTextView.setText(this.titleText);

        show();
    }


    public float getTitleTextSize() {
        return titleTextSize;
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
        show();
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        show();
    }

    public ColorStateList getTitleTextColorStateList() {
        return titleTextColorStateList;
    }

    public void setTitleTextColorStateList(ColorStateList titleTextColorStateList) {
        this.titleTextColorStateList = titleTextColorStateList;
        show();
    }

    /**
     * Hides the other right wrapper so show() takes the matching branch; firstSetRight is left
     * unchanged, so a later first right icon or text setter can still switch the mode.
     */
    public void setRightMode(int model) {

        if (model == RIGHT_MODE_TEXT) {
            rightTextWrapper.setVisibility(VISIBLE);
            rightWrapper.setVisibility(GONE);
        } else {
            rightWrapper.setVisibility(VISIBLE);
            rightTextWrapper.setVisibility(GONE);
        }

        show();
    }

    /**
     * With both wrappers hidden, show() takes neither right branch and leaves rightNavigationView
     * alone, until setRightMode or a first right setter makes a wrapper visible again.
     */
    @Override
    public AHBaseNavigationBar setRightNavigationView(View rightNavigationView) {
        rightWrapper.setVisibility(GONE);
        rightTextWrapper.setVisibility(GONE);
        return super.setRightNavigationView(rightNavigationView);
    }

    /**
     * Recomputes everything from the stored fields on each call, so setters can call it
     * repeatedly; it sets the inherited view and margin fields before delegating to super.show().
     */
    @Override
    public void show() {
        leftNavigationView = leftWrapper;
        if (leftIcon != null) {
            // Pulls the bar margin in by the icon padding so the drawable edge, not the view edge,
            // sits at HORIZONTAL_MARGIN; the margin changes only while a left icon is set.
            leftMargin = HORIZONTAL_MARGIN - iconPadding;
            leftIconView1.setVisibility(VISIBLE);
        } else {
            leftIconView1.setVisibility(GONE);
        }

        if (leftIcon2 != null) {
            leftIconView2.setVisibility(VISIBLE);
        } else {
            leftIconView2.setVisibility(GONE);
        }


        // The text branch is checked first, so it wins when both wrappers are visible; when
        // neither is, the right view and margin fields stay as they were.
        if (rightTextWrapper.getVisibility() == VISIBLE) {
            // A color state list wins over the plain color; a plain color of 0 counts as unset, so
            // the TextView keeps its previous color.
            if (rightTextColorStateList != null) {
                rightTextView1.setTextColor(rightTextColorStateList);
                rightTextView2.setTextColor(rightTextColorStateList);
            } else if (rightTextColor != 0) {
                rightTextView1.setTextColor(rightTextColor);
                rightTextView2.setTextColor(rightTextColor);
            }

            if (rightTextSize > 0) {
                rightTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
                rightTextView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
            }

            // TextUtils.isEmpty treats null and "" alike, so a cleared text hides its view, and
            // GONE also removes its margin from the layout.
            if (TextUtils.isEmpty(rightText1)) {
                rightTextView1.setVisibility(GONE);
            } else {
                rightTextView1.setVisibility(VISIBLE);
            }

            if (TextUtils.isEmpty(rightText2)) {
                rightTextView2.setVisibility(GONE);
            } else {
                rightTextView2.setVisibility(VISIBLE);
            }

            rightNavigationView = rightTextWrapper;
        } else if (rightWrapper.getVisibility() == VISIBLE) {

            // Same padding compensation as on the left, applied only in icon mode.
            rightMargin = HORIZONTAL_MARGIN - iconPadding;

            if (rightIcon1 == null) {
                rightIconView1.setVisibility(GONE);
            } else {
                rightIconView1.setVisibility(VISIBLE);
            }

            if (rightIcon2 == null) {
                rightIconView2.setVisibility(GONE);
            } else {
                rightIconView2.setVisibility(VISIBLE);
            }
            rightNavigationView = rightWrapper;

        }

        // With an empty title the middle view field is not touched, so any view assigned earlier
        // stays.
        if (!TextUtils.isEmpty(titleText)) {

            if (titleTextColorStateList != null) {
                titleTextView.setTextColor(titleTextColorStateList);
            } else if (titleTextColor != 0) {
                titleTextView.setTextColor(titleTextColor);
            }

            if (titleTextSize > 0) {
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            }

            middleNavigationView = titleTextView;
        }

        super.show();
    }

    public int getRightTextMaxLength1() {
        return rightTextMaxLength1;
    }

    /**
     * Replaces every filter on the view with one LengthFilter, which acts on text passed to
     * setText from then on.
     */
    public void setRightTextMaxLength1(int maxLength) {
        this.rightTextMaxLength1 = maxLength;
        rightTextView1.setFilters(new InputFilter[]{new LengthFilter(rightTextMaxLength1)});
    }

    public int getRightTextMaxLength2() {
        return rightTextMaxLength2;
    }

    public void setRightTextMaxLength2(int maxLength) {
        this.rightTextMaxLength2 = maxLength;
        rightTextView2.setFilters(new InputFilter[]{new LengthFilter(rightTextMaxLength2)});
    }

    // limits the text length and appends "..." when the text is cut
    private static class LengthFilter implements InputFilter {
        /**
         * Character budget for the result; text that would go past it is cut and may get three
         * dots.
         */
        private final int mMax;

        public LengthFilter(int max) {
            mMax = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Room left once the part of dest being replaced is removed; for setText dest is
            // empty, so keep starts at mMax. A dest of 6 with 2 replaced and max 4 leaves 0, which
            // returns "".
            int keep = mMax - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                // keep becomes an index into source; if it would split a surrogate pair it steps
                // back one, and if that leaves nothing the result is empty.
                keep += start;
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }

                // One more char, or a whole surrogate pair, is dropped before "..." is added. With
                // max 4 and "abcdef", keep is 4, removeNum is 3 and the result is "abc...". With
                // max 1 the result is "", since removeNum equals start and no ellipsis is added.
                int removeNum = 0;
                if (keep > start) {
                    removeNum = keep - 1;
                    if (removeNum > start && Character.isHighSurrogate(source.charAt(removeNum - 1))) {
                        --removeNum;
                    }
                } else {
                    removeNum = keep;
                }

                // The dots are added only when at least two characters fit, so the cut text is
                // keep - 1 characters plus three dots: max 2 and "abc" gives keep 2, removeNum 1
                // and "a...".
                String ellipsis = keep > (start + 1) ? "..." : "";

                return source.subSequence(start, removeNum) + ellipsis;
            }
        }

        public int getMax() {
            return mMax;
        }
    }
}
